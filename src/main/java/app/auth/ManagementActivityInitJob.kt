package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.PIDManagementActivity

/**
 * Exchanges the token response, then continues on the main thread.
 */
private suspend fun CoroutineScope.managementActivityInit(
    tokenResponse: i8.y_2?,
    exception: i8.f_2?,
    activity: PIDManagementActivity
): Any? {
    // If this throws, finish is never reached and the activity stays open.
    PidAuthManager.exchangeTokens(tokenResponse, exception)
    withContext(Dispatchers.Main) {
        activity.finish()
    }
    return Unit
}
