package membership.flow

import callback.SingleArgCallback
import kotlinx.coroutines.withContext

/**
 * Fetches the result of loading membership information and notifies the result via [callback].
 *
 * @param callback A callback to notify the result.
 */
internal suspend fun MembershipContext.fetchMembershipResult(callback: SingleArgCallback) {
    // Only the last call's value becomes the result; the earlier calls' return values are
    // discarded.
    val result = withContext(ioDispatcher) {
        useCase.refreshMembershipInfo()

        sessionCache.fetchCachedMembership()

        useCase.fetchCachedMembership()
        useCase.fetchMembershipInfo()
    }
    callback.invoke(result)
}
