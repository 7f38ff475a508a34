package app.membership.ui2

import app.membership.ui.InteractiveProductState
import app.ptv.product.PtvProductState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result

/**
 * The jobs MembershipViewModel launches in its viewModelScope (the block of launch: called with
 * the scope and the coroutine's continuation): LoginTask, PurchaseFlow and those below. The last
 * constructor argument of those below is the completion the decompiled callers pass as null; it
 * is not used.
 */
abstract class MembershipJob : (CoroutineScope, Continuation<Unit>) -> Any? {
    abstract suspend fun execute()

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (suspend { execute() }).startCoroutineUninterceptedOrReturn(continuation)
}

/**
 * Loads the product page on the view model's dispatcher. A page goes through onPageLoaded; a page
 * with a failed state goes to stateErrors (the state dialogs with their retry); an error goes to
 * stateErrors and to errorState, which the product list shows as its network error view.
 */
open class LoadProductsJob(
    protected val viewModel: MembershipViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : MembershipJob() {
    /** Whether the last run delivered a page. */
    protected var loaded = false

    override suspend fun execute() {
        viewModel.loading.value = true
        val result = withContext(viewModel.dispatcher) { collectProducts(viewModel) }
        viewModel.loading.value = false
        loaded = false
        if (result is Result.Success<*>) {
            val state = result.state
            if (state != null) {
                viewModel.stateErrors.value = state
            } else {
                MembershipViewModel.onPageLoaded(viewModel, result)
                loaded = true
            }
        } else if (result is Result.Error<*>) {
            viewModel.stateErrors.value = result.error
            viewModel.errorState.value = result.error
        }
    }
}

/** As LoadProductsJob, after dropping the cached page so that it is fetched anew. */
open class RefreshProductsJob(
    viewModel: MembershipViewModel,
    completion: Continuation<*>?,
) : LoadProductsJob(viewModel, completion) {
    override suspend fun execute() {
        viewModel.repository2.clearProductPage()
        super.execute()
    }
}

/**
 * After a sign-in to buy (MembershipViewModel.onMessage): the page is fetched anew, so its rows
 * carry the signed-in state, and the row whose in-app id is [sku] is chosen again, as a tap on it
 * (interactive or PTV row).
 */
class ReselectProductJob(
    viewModel: MembershipViewModel,
    private val sku: String,
    completion: Continuation<*>?,
) : RefreshProductsJob(viewModel, completion) {
    override suspend fun execute() {
        super.execute()
        if (!loaded) return
        val rows = viewModel.products.value ?: return
        for (row in rows) {
            if (row is InteractiveProductState && row.product.inApp?.sku == sku) {
                viewModel.selectBundle(row, rows)
                return
            }
            if (row is PtvProductState && row.product.inApp?.sku == sku) {
                viewModel.selectPtvBundle(row, rows)
                return
            }
        }
    }
}
