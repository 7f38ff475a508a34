/*
 * Unpacks a DeviceCodeInfo into the code, secret, expiry and interval arguments of
 * PidAuthManager.pollQrToken and returns that call's result.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.tokenRequestExecutor(deviceCodeInfo: DeviceCodeInfo): Any? {
    return PidAuthManager.pollQrToken(
        deviceCodeInfo.deviceCode,
        deviceCodeInfo.deviceSecret,
        deviceCodeInfo.expiresIn,
        deviceCodeInfo.interval
    )
}
