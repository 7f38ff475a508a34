/*
 * Hands a QR login registration to PidAuthManager.registerQrLogin and returns its result.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.credentialRefreshJob(): Any? {
    return PidAuthManager.registerQrLogin()
}
