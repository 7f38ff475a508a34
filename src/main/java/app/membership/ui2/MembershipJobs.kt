package app.membership.ui2

import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductKt
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest

/**
 * The jobs MembershipViewModel launches in its viewModelScope (the block of launch: called with
 * the scope and the coroutine's continuation). The last constructor argument is the completion
 * the decompiled callers pass as null; it is not used.
 */
abstract class MembershipJob : (CoroutineScope, Continuation<Unit>) -> Any? {
    abstract suspend fun run()

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(continuation)
}

/** Starts the sign-in; the activity and the request code go into the LoginRequest unchanged. */
class SignInJob(
    private val viewModel: MembershipViewModel,
    private val activity: FragmentActivity,
    private val requestCode: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : MembershipJob() {
    override suspend fun run() {
        viewModel.repository2.login(LoginRequest(activity, requestCode))
    }
}

/**
 * Loads the product page on the view model's dispatcher. A page goes through onPageLoaded; an
 * error (or a page with a failed state) goes to stateErrors, which shows the network error view
 * and the state dialogs with their retry.
 */
open class LoadProductsJob(
    protected val viewModel: MembershipViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : MembershipJob() {
    override suspend fun run() {
        viewModel.loading.value = true
        val result = withContext(viewModel.dispatcher) { viewModel.repository2.collectProducts() }
        viewModel.loading.value = false
        if (result is Result.Success<*>) {
            val state = result.state
            if (state != null) {
                viewModel.stateErrors.value = state
            } else {
                MembershipViewModel.onPageLoaded(viewModel, result)
            }
        } else if (result is Result.Error<*>) {
            viewModel.stateErrors.value = result.error
        }
    }
}

/** As LoadProductsJob, after dropping the cached page so that it is fetched anew. */
class RefreshProductsJob(
    viewModel: MembershipViewModel,
    completion: Continuation<*>?,
) : LoadProductsJob(viewModel, completion) {
    override suspend fun run() {
        viewModel.repository2.disconnect()
        super.run()
    }
}

/**
 * Buys through the repository on the view model's dispatcher, then clears purchaseInProgress.
 * The page delivered after the purchase goes through onPageLoaded, and the bought product is
 * logged as completed_purchase; a failed state or an error goes to stateErrors.
 */
class PurchaseJob(
    private val viewModel: MembershipViewModel,
    private val request: PurchaseRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : MembershipJob() {
    override suspend fun run() {
        val result = withContext(viewModel.dispatcher) { viewModel.repository2.purchase(request) }
        viewModel.purchaseInProgress.value = false
        if (result is Result.Success<*>) {
            val state = result.state
            if (state != null) {
                viewModel.stateErrors.value = state
                return
            }
            val page = result.data as? ProductPage.Interactive ?: return
            MembershipViewModel.onPageLoaded(viewModel, result)
            val productId = when (request) {
                is PurchaseRequest.Google -> request.product
                is PurchaseRequest.Amazon -> request.product
                else -> null
            }
            val product = ProductKt.findProductById(productId, page.products) as Product.Interactive?
                ?: return
            MembershipViewModel.logPurchaseCompleted(
                viewModel.purchasedState.value as String?,
                viewModel.subscribedState.value as String?,
                product.productId ?: "",
                product.inApp?.inAppId,
                product.subscriptionPeriod,
            )
        } else if (result is Result.Error<*>) {
            viewModel.stateErrors.value = result.error
        }
    }
}
