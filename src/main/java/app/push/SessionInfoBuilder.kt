/*
 * Gathers the device, app, locale and user fields sent when registering a push endpoint into one
 * PidDataCollector. Values come from AppConfig, PushManager, stored PushPrefs and the Android
 * package and notification services. The notification check is reduced to a status string.
 */
package app.push

import android.app.NotificationManager
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.compat.PackageCompat

import java.util.TimeZone

import kr.co.sysavan.sscore.SSUDID
import kr.co.sysavan.torveno123numbers.R

import app.market.AppContext
import app.market.AppConfig
import app.util.LocaleCodes

internal object SessionInfoBuilder {
    suspend fun buildSessionInfo(pushType: String, token: String, updateSessionTime: Boolean): PidDataCollector {
        val cmsId = AppConfig.cmsId
        val language = LocaleCodes.getLanguageCode()
        val rgId = LocaleCodes.getCountryCode()
        // rawOffset is in milliseconds, so this gives seconds from UTC without daylight saving;
        // for example, UTC+9 gives 32400.
        val timeZoneValue = TimeZone.getDefault().rawOffset / 1000

        val udid = SSUDID.getOrCreateUdid()
        val appVersion = PackageCompat.getPackageInfo(AppContext.context().packageManager, AppContext.context().packageName, 0).versionName ?: ""
        val osVersion = Build.VERSION.RELEASE.toString()
        val packageName = AppContext.context().packageName

        val allowAd = PushManager.isAdNotificationAllowed()
        val isFirst = PushManager.config.isFirst
        val iPaid = PushPrefs.PAID_USER.getPreferenceValue(false) as Boolean

        val memberUserId = PushPrefs.MEMBER_USER_ID.getPreferenceValue(0L) as Long
        val membershipRgToken = PushPrefs.MEMBERSHIP_RG_TOKEN.getPreferenceValue("") as String

        // On API 26 and above, the default channel's importance decides: only IMPORTANCE_NONE
        // counts as disabled, and a missing manager or channel counts as enabled. Older versions
        // use the app-wide notification setting.
        val pr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = AppContext.context().getString(R.string.sspush_default_channel_id)
            val notificationManager = ContextCompat.getSystemService(AppContext.context(), NotificationManager::class.java)
            val channel = notificationManager?.let { nm ->
                nm.getNotificationChannel(channelId)
            }
            channel?.run {
                importance != NotificationManager.IMPORTANCE_NONE
            } ?: true
        } else {
            NotificationManagerCompat.from(AppContext.context()).areNotificationsEnabled()
        }
        // For example, a channel set to IMPORTANCE_NONE yields "perm_not_granted".
        val isNotiChannelEnabled = if (pr) {
            "ok"
        } else {
            "perm_not_granted"
        }


        // Arguments are positional, so their order must match the PidDataCollector constructor.
        return PidDataCollector(
            cmsId,
            pushType,
            language,
            rgId,
            timeZoneValue,
            token,
            udid,
            appVersion,
            osVersion,
            packageName,
            allowAd,
            isFirst,
            iPaid,
            isNotiChannelEnabled,
            memberUserId,
            updateSessionTime,
            membershipRgToken
        )
    }
}
