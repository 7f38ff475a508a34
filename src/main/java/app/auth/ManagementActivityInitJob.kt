/*
 * Stores the token exchange result through PidAuthManager, then finishes the login for the given
 * activity on the main thread through FinishLoginCoroutine.
 */
package app.auth

import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.PIDManagementActivity

/**
 * Exchanges the token response, then continues on the main thread.
 */
@Suppress("UNCHECKED_CAST")
suspend fun managementActivityInit(
    tokenResponse: TokenResponse?,
    exception: AuthorizationException?,
    activity: PIDManagementActivity
): Any? {
    PidAuthManager.exchangeTokens(tokenResponse, exception)
    // Running on Dispatchers.Main lets FinishLoginCoroutine touch the activity, and it starts only
    // after exchangeTokens has returned.
    withContext(Dispatchers.Main) {
        (FinishLoginCoroutine(exception, activity, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }
    return Unit
}
