package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches awaitQrLogin in this scope.
 */
fun CoroutineScope.configRefreshJob() = launch {
    PidAuthManager.awaitQrLogin()
}
