package membership.flow

import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.OwnedItemKt

/**
 * Fetches the owned items and notifies the result via [SyncParams.callback].
 *
 * @param params Parameters carrying the callback.
 */
internal suspend fun MembershipContext.syncOwnedItems(params: SyncParams) {
    val result = withContext(ioDispatcher) {
        useCase.syncReceipts()
    }

    // Success data (the owned items) becomes their ids and errors pass through unchanged; without a callback the
    // fetch still runs.
    @Suppress("UNCHECKED_CAST")
    val callbackResult: Result<out List<String>> = when (result) {
        is Result.Success<*> -> Result.createSuccess(OwnedItemKt.getPermission(result.data as List<OwnedItem>))
        else -> result as Result<List<String>>
    }

    params.callback?.invoke(callbackResult)
}
