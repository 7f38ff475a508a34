/*
 * Sends this device's session info and push token to the push server's endpoint API and records
 * sync times on success. Any failure is logged, not thrown.
 */
package app.push

import app.market.AppConfig
import app.market.AppContext
import http.HttpRequestUtil

internal suspend fun registerEndpoint(token: String, updateSessionTime: Boolean) {
    runCatching {
        // With a blank CMS id, nothing is sent and no sync time is stored.
        if (AppConfig.cmsId.isBlank()) return@runCatching
        val wrap = SessionInfoBuilder.buildSessionInfo("fcm", token, updateSessionTime)
        val data = wrap.toJson().toString(1)
        PushManager.logger.debug("registerEndpointBody\n$data")

        val sendResponse = HttpRequestUtil.request(AppContext.httpClient(), PushManager.config.serverUrl + "/api/v3/endpoint/", data)
        HttpRequestUtil.close(sendResponse)
        PushManager.logger.info("sendToSSPushServer request success. updateSessionTime:$updateSessionTime")
        PushPrefs.LAST_SYNC_TIME.setPreferenceValue(System.currentTimeMillis())
        // Only a request that updated session time counts as a full sync.
        if (updateSessionTime) {
            PushPrefs.LAST_FULL_SYNC_TIME.setPreferenceValue(System.currentTimeMillis())
        }
    }.onFailure { e ->
        PushManager.logger.error("sendToSSPushServer request failed. $e")
    }
}
