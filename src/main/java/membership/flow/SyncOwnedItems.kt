package membership.flow

import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import kr.co.sysavan.pinkfongid.membership.data.toOwnedItems

/**
 * Fetches the owned items and notifies the result via [SyncParams.callback].
 *
 * @param params Parameters carrying the callback.
 */
internal suspend fun MembershipContext.syncOwnedItems(params: SyncParams) {
    val result = withContext(ioDispatcher) {
        useCase.fetchMembershipInfo()
    }

    // Success data becomes owned items and errors pass through unchanged; without a callback the
    // fetch still runs.
    val callbackResult = when (result) {
        is Result.Success -> Result.createSuccess(toOwnedItems(result.data))
        is Result.Error -> result
    }

    params.callback?.invoke(callbackResult)
}
