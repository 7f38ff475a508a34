package app.push

import org.json.JSONObject

/**
 * The body of the push endpoint registration (POST {serverUrl}/api/v3/endpoint/), as
 * SessionInfoBuilder collects it: the device, the app, its push token and the user's push and
 * membership state.
 */
class PidDataCollector(
    val cmsId: String,
    val pushType: String,
    val language: String,
    val rgId: String,
    val timeZone: Int,
    val token: String,
    val udid: String,
    val appVersion: String,
    val osVersion: String,
    val packageName: String,
    val allowAd: Boolean,
    val isFirst: Boolean,
    val isPaid: Boolean,
    val notiChannel: String,
    val memberUserId: Long,
    val updateSessionTime: Boolean,
    val membershipRgToken: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("cms_id", cmsId)
        .put("push_type", pushType)
        .put("language", language)
        .put("rg_id", rgId)
        .put("timezone", timeZone)
        .put("token", token)
        .put("udid", udid)
        .put("app_version", appVersion)
        .put("os_version", osVersion)
        .put("package_name", packageName)
        .put("allow_ad", allowAd)
        .put("is_first", isFirst)
        .put("is_paid", isPaid)
        .put("noti_channel", notiChannel)
        .put("member_user_id", memberUserId)
        .put("update_session_time", updateSessionTime)
        .put("membership_rg_token", membershipRgToken)
}
