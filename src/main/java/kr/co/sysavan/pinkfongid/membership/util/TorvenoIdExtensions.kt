/*
 * Suspending wrappers turn PIDAuthManager's callback methods into coroutine calls, each resuming
 * with the AuthResult its callback delivers.
 */
package kr.co.sysavan.pinkfongid.membership.util

import kr.co.sysavan.pinkfongid.AuthResult
import kr.co.sysavan.pinkfongid.PIDAuthManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun PIDAuthManager.awaitResult(): AuthResult {
    return suspendCoroutine { continuation ->
        fetchToken { result ->
            continuation.resume(result)
        }
    }
}

internal fun PIDAuthManager.isLoggedIn(): Boolean {
    // All three checks must pass, and a userId of 0 counts as no user.
    return hasRefreshToken() && userEmail.isNotEmpty() && userId != 0L
}

internal suspend fun PIDAuthManager.logout(): AuthResult {
    val result = suspendCoroutine<AuthResult> { continuation ->
        requestToken { result ->
            continuation.resume(result)
        }
    }

    // requestTokenOptional is tried with false only after a failed first call, and its result is
    // returned whether it succeeds or not.
    if (result.success) return result

    // 첫 요청이 실패하면 false 옵션으로 다시 요청한다.
    return suspendCoroutine { continuation ->
        requestTokenOptional({ result2 ->
            continuation.resume(result2)
        }, false)
    }
}
