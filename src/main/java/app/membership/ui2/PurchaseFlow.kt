package app.membership.ui2

import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.findProductById
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kotlinx.coroutines.withContext

class PurchaseFlow {
    private val viewModel: MembershipViewModel
    private val request: PurchaseRequest

    constructor(viewModel: MembershipViewModel, request: PurchaseRequest) {
        this.viewModel = viewModel
        this.request = request
    }

    suspend fun execute() {
        val result = withContext(viewModel.ioDispatcher) { PurchaseTask(viewModel, request).execute() }
        // Loading is cleared before the result is examined, so it is also cleared on error.
        viewModel.loading.value = false
        when (result) {
            is Result.Success -> {
                val state = result.state
                // A non-null state goes to errors even though the result itself is a success.
                if (state == null) {
                    if (result.data is ProductPage.Interactive) {
                        // Read before the new page is applied; subscriptionFlag can only become
                        // true when this is false.
                        val wasSubscribed = viewModel.repository.hasActiveSubscription()
                        val page = result.data as ProductPage.Interactive
                        viewModel.applyProducts(page.products)
                        viewModel.applyPurchases(page.products)
                        // Google requests carry their own type. For Amazon it comes from the
                        // matched product and stays empty if the product is not on the page.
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
                        // Logs the purchased product with owner and current uid, using "0" when
                        // either is unknown; nothing is logged if the product is missing from the
                        // page.
                        if (request is PurchaseRequest.Google) {
                            val productId = (request as PurchaseRequest.Google).product
                            val product = findProductById(productId, page.products) as Product.Interactive?
                            if (product != null) {
                                MembershipViewModel.log(
                                    viewModel.ownerUid.value ?: "0",
                                    viewModel.currentUid.value ?: "0",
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
                                MembershipViewModel.log(
                                    viewModel.ownerUid.value ?: "0",
                                    viewModel.currentUid.value ?: "0",
                                    product.productId,
                                    product.inApp?.inAppId ?: "",
                                    product.subscriptionPeriod ?: ""
                                )
                            }
                        }
                        // True only when there was no active subscription before and the type
                        // check against "subs" passes.
                        viewModel.subscriptionFlag.setValue(
                            !wasSubscribed && Y6.q_2.F(type, "subs", true)
                        )
                    } else {
                        // A success with no state must carry an interactive page; any other page
                        // throws.
                        throw IllegalArgumentException("Failed requirement.")
                    }
                } else {
                    viewModel.errors.setValue(state)
                }
            }
            is Result.Error -> viewModel.errors.setValue(result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
