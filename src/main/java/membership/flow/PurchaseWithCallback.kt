package membership.flow

import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.OwnedItemKt

/**
 * Purchases products and notifies the purchase result via [PurchaseParams.callback].
 *
 * @param params Parameters for the product purchase.
 */
internal suspend fun MembershipContext.purchaseWithCallback(params: PurchaseParams) {
    val result = withContext(ioDispatcher) {
        useCase.sendPurchaseReceipt(params)
    }

    // Success data (the owned items) becomes their ids and errors pass through unchanged; without a callback the
    // purchase still runs.
    @Suppress("UNCHECKED_CAST")
    val callbackResult: Result<out List<String>> = when (result) {
        is Result.Success<*> -> Result.createSuccess(OwnedItemKt.getPermission(result.data as List<OwnedItem>))
        else -> result as Result<List<String>>
    }

    params.callback?.invoke(callbackResult)
}
