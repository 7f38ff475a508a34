package app.auth

import kotlinx.coroutines.CoroutineScope

/**
 * Only waits for awaitQrLogin; the result is always Unit.
 */
private suspend fun CoroutineScope.configRefreshJob(): Any? {
    PidAuthManager.awaitQrLogin()
    return Unit
}
