package app.pushclick

import android.content.Intent
import app.market.AppContext
import app.market.AppPropertyStore
import app.push.PushExtInfo
import app.push.PushManager
import app.push.PushStatsCoroutine
import app.util.LocaleCodes
import http.HttpRequestUtil
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.SSUDID
import org.json.JSONObject

/**
 * The click on a push notification: the app's two methods of PushClickHandler.kt (that file is
 * otherwise merged library code and stays out of the build), on the real names of the push
 * helpers they call.
 */
object PushClickHandler {

    /** PushStatsCoroutine's name for [sendClickLog]. */
    @JvmStatic
    suspend fun handle(message: PushExtInfo) = sendClickLog(message)

    @JvmStatic
    suspend fun sendClickLog(message: PushExtInfo) {
        // The plan id is part of the request path, so nothing is sent without both ids.
        if (message.campaignId.isBlank() || message.planId.isBlank()) return
        // Any failure, including network errors, is caught and logged here and never reaches
        // the caller.
        runCatching {
            val params = mapOf(
                "device_lang" to LocaleCodes.getLanguageCode(),
                "msg_lang" to message.messageLang,
                "method" to message.method,
                "country" to LocaleCodes.getCountryCode(),
                "timezone" to TimeZone.getDefault().rawOffset / 1000,
                "device_id" to SSUDID.getSSUDID(),
                "bundle_or_pkg" to AppContext.context.packageName,
                "sdk_ver" to 2,
                "recved_ts" to message.receivedTs,
                "clicked_ts" to System.currentTimeMillis() / 1000,
                "campaign_id" to message.campaignId,
            )
            val jsonString = JSONObject(params).toString(1)
            val url = PushManager.config.serverUrl + "/api/v3/plan/" + message.planId + "/click_log/"
            HttpRequestUtil.request(AppContext.getHttpClient(), url, jsonString).close()
            PushManager.log.debug("Sending click log is success.\n$jsonString", null)
        }.exceptionOrNull()?.let { PushManager.log.error("Sending click log is failed", it) }
    }

    @JvmStatic
    fun handleNotificationIntent(intent: Intent?) {
        PushManager.log.info("SSPushNotificationClickedActivity.process")
        // The badge is cleared before any check, so it resets even for a null or already
        // handled intent.
        PushManager.updateBadgeCount(0)

        if (intent == null) return
        // The handled flag makes a redelivered or recreated intent a no-op, so the click log
        // is sent at most once per intent. It is set before parsing, so a payload that fails
        // to parse is not retried either.
        if (intent.getBooleanExtra("sspush_handled", false)) return
        val bundle = intent.extras ?: return
        intent.putExtra("sspush_handled", true)

        val m = parsePushExtInfo(bundle.getString("sspush_json_bundle", null))
        if (m != null) {
            val popupEventId = m.linkedPopupEventIdPrefix
            if (!popupEventId.isBlank()) {
                PushManager.log.debug("Set LinkedPopupEventIdPrefix = $popupEventId", null)
                AppPropertyStore.setLinkedPopupEventId(popupEventId)
                // The prefix is saved first, then an expiry one day ahead.
                val oneDayLater = TimeUnit.DAYS.toMillis(1) + System.currentTimeMillis()
                AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", oneDayLater.toString())
            }
            // Sent from the scope so the intent handling never waits on the network.
            AppContext.scope.launch { PushStatsCoroutine(m).send() }
        }
    }

    /** The notification's "sspush_json_bundle" (keys as PushNotifier writes them); null when it does not parse. */
    @JvmStatic
    fun parsePushExtInfo(data: String?): PushExtInfo? {
        if (data == null) return null
        return runCatching {
            val json = JSONObject(data)
            PushExtInfo(
                json.optInt("badge_cnt", 0),
                json.optString("img_url"),
                json.optString("title"),
                json.optString("msg", ""),
                json.optString("campaign_id", ""),
                json.optString("plan_id", ""),
                json.optLong("sent_time", System.currentTimeMillis() / 1000),
                json.optString("language", ""),
                json.optString("method", ""),
                json.optInt("max_show_cnt", 0),
                json.optString("linked_popup_event_id_prefix", "")
            )
        }.getOrNull()
    }
}
