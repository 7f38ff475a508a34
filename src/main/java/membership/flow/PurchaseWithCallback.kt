package membership.flow

import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.toOwnedItems

/**
 * Purchases products and notifies the purchase result via [PurchaseParams.callback].
 *
 * @param params Parameters for the product purchase.
 */
internal suspend fun MembershipContext.purchaseWithCallback(params: PurchaseParams) {
    val result = withContext(ioDispatcher) {
        useCase.purchaseProducts(params)
    }

    // Success data becomes owned items and errors pass through unchanged; without a callback the
    // purchase still runs.
    val callbackResult = when (result) {
        is Result.Success -> Result.createSuccess(toOwnedItems(result.data))
        is Result.Error -> result
    }

    params.callback?.invoke(callbackResult)
}
