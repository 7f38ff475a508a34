/*
 * Runs a purchase on the view model's dispatcher and applies the outcome to view model state. An
 * error, or a success carrying a state, goes to stateErrors. A stateless success with an
 * interactive page refreshes bundles and purchase flags, logs the completed purchase when the
 * bought product is found on the page, and decides whether to show the sign-in popup; any other
 * page goes to onPageLoaded. Google and Amazon requests are handled, and other request types
 * throw.
 */
package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.ProductKt.findProductById
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kotlinx.coroutines.withContext

class PurchaseFlow : MembershipJob {
    private val viewModel: MembershipViewModel
    private val request: PurchaseRequest

    constructor(viewModel: MembershipViewModel, request: PurchaseRequest) {
        this.viewModel = viewModel
        this.request = request
    }

    override suspend fun execute() {
        // The purchase runs on viewModel.dispatcher; the rest of execute resumes on the caller's
        // context.
        val result = withContext(viewModel.dispatcher) { PurchaseTask(viewModel, request).execute() }
        // Cleared before branching, so every outcome, errors included, ends the loading state.
        viewModel.loading.value = false
        when (result) {
            is Result.Success -> {
                val state = result.state
                if (state == null) {
                    if (result.data is ProductPage.Interactive) {
                        // Read before the new page is applied; signInPopupVisible can only become
                        // true when this is false (signed out).
                        val wasSubscribed = viewModel.repository.isLoggedIn()
                        // Bundles and flags are set before the logs below, so purchasedState and
                        // subscribedState are read after updatePurchaseFlags has run.
                        val page = result.data as ProductPage.Interactive
                        viewModel.setBundles(page.products)
                        viewModel.updatePurchaseFlags(page.products)
                        // The purchase type comes from the request for Google and from the bought
                        // product on the page for Amazon; an Amazon product missing from the page
                        // or with a null type leaves it empty, so no popup shows. For example, a
                        // Google type "SUBS" while signed out shows the popup, since the check
                        // ignores case.
                        var type = ""
                        if (request is PurchaseRequest.Google) {
                            type = (request as PurchaseRequest.Google).type
                        } else {
                            if (request !is PurchaseRequest.Amazon) {
                                throw NoWhenBranchMatchedException()
                            }
                            val productId = (request as PurchaseRequest.Amazon).product
                            val product = findProductById(productId, page.products) as Product.Interactive?
                            if (product != null) {
                                type = product.type ?: ""
                            }
                        }
                        // Both stores log the same event and differ only in where the product id
                        // comes from; a product not found on the page is not logged.
                        if (request is PurchaseRequest.Google) {
                            val productId = (request as PurchaseRequest.Google).product
                            val product = findProductById(productId, page.products) as Product.Interactive?
                            if (product != null) {
                                // Missing purchased or subscribed states are sent as "0", and a
                                // missing inApp id or subscription period as empty strings.
                                MembershipViewModel.logPurchaseCompleted(
                                    viewModel.purchasedState.value as String? ?: "0",
                                    viewModel.subscribedState.value as String? ?: "0",
                                    product.productId,
                                    product.inApp?.inAppId ?: "",
                                    product.subscriptionPeriod ?: ""
                                )
                            }
                        } else {
                            if (request !is PurchaseRequest.Amazon) {
                                throw NoWhenBranchMatchedException()
                            }
                            val productId = (request as PurchaseRequest.Amazon).product
                            val product = findProductById(productId, page.products) as Product.Interactive?
                            if (product != null) {
                                MembershipViewModel.logPurchaseCompleted(
                                    viewModel.purchasedState.value as String? ?: "0",
                                    viewModel.subscribedState.value as String? ?: "0",
                                    product.productId,
                                    product.inApp?.inAppId ?: "",
                                    product.subscriptionPeriod ?: ""
                                )
                            }
                        }
                        // True only when the user was signed out and the type check against "subs"
                        // passes: the after-payment sign-in popup.
                        viewModel.signInPopupVisible.setValue(
                            !wasSubscribed && type.equals("subs", true)
                        )
                    } else {
                        // A success with no state must carry an interactive page or a PTV page
                        // (onPageLoaded shows its rows); any other page throws.
                        MembershipViewModel.onPageLoaded(viewModel, result)
                    }
                } else {
                    // A success that carries a state is treated like an error: the state goes to
                    // stateErrors and the page is ignored.
                    viewModel.stateErrors.setValue(state)
                }
            }
            is Result.Error -> viewModel.stateErrors.setValue(result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
