/*
 * Decides whether an incoming push should be shown and, if so, builds and posts an Android
 * notification for it. showNotification checks the enabled flag and skips a campaign that matches
 * the last stored campaign id. For campaigns with a positive max show count it also calls
 * recordHistory, which keeps a JSON list of recent campaign ids in preferences and rejects an id
 * already in that list. The notification then gets its text, icons and defaults, a content intent
 * that opens the launcher activity and a click activity carrying the push fields as JSON, and an
 * optional downloaded picture, and is posted on the main thread.
 */
package app.push

import app.market.AppContext
import app.market.AppPropertyStore
import app.market.Logger
import app.market.SsipdpProvider
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.NotificationCompat
import kr.co.sysavan.torveno123numbers.R
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sspush.SSPushNotificationClickedActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * 푸시 알림을 구성하고 표시합니다.
 */
object PushNotifier {
    // Callers reach the object as PushNotifier.instance.
    @JvmStatic
    val instance: PushNotifier get() = this

    suspend fun recordHistory(info: PushExtInfo): Boolean {
        // A count of zero or less means no limit, although showNotification only calls this with a
        // positive count.
        val limitCount = if (info.maxShowCount <= 0) Int.MAX_VALUE else info.maxShowCount
        // The id is lowercased and trimmed, so " AbC " becomes "abc", while stored entries are
        // only lowercased before the comparison.
        val mark = info.campaignId.lowercase(Locale.ROOT).trim()
        val history = mutableListOf<String>()
        val prev = SsipdpProvider.instance.getPreference("sspush_history_log", "[]")
        val ja = JSONArray(prev)
        // Every stored entry must be a string for the cast to succeed, and a match returns false
        // before anything is saved.
        Array(ja.length()) { ja.get(it) as String }.map { it.lowercase(Locale.ROOT) }.forEach {
            if (mark == it) {
                return false
            }
            history.add(it)
        }
        // 새로 받은 푸시 확인
        var newPush = true
        val count = Ref.IntRef()
        // HistoryLogCollector clears it, and ends the job, once the count reaches limitCount.
        val belowLimit = Ref.BooleanRef()
        belowLimit.element = true
        // coroutineScope suspends until the launched job ends, so the read of belowLimit after it
        // sees the job's final value.
        coroutineScope {
            launch(block = collectPushHistory(belowLimit, limitCount, count, mark))
        }
        newPush = belowLimit.element

        // 푸시 히스토리 기록
        history.add(mark)

        // 최근 N개 이력만 저장한다.
        while (history.size > 20) {
            // Index 0 holds the oldest id, so a list of 21 entries loses one and keeps the newest
            // 20.
            history.removeAt(0)
        }

        // If the write fails, the error is logged and the result is still returned.
        try {
            SsipdpProvider.instance.putPreference("sspush_history_log", JSONArray(history).toString())
        } catch (e: Exception) {
            PushManager.logger.error("", e)
        }

        return newPush
    }

    suspend fun showNotification(info: PushExtInfo, notificationId: Int, pushExtra: Bundle?) {
        val builder: NotificationCompat.Builder

        val context = AppContext.application

        //푸시 활성화
        val pushRegEnabled = PushPrefs.PUSH_ENABLED.getPreferenceValue(true)
        if (!pushRegEnabled) {
            return
        }

        val savedCampaignId = PushPrefs.CAMPAIGN_ID.getPreferenceValue("")
        if (info.campaignId.isNotEmpty()) {
            //같은 푸시는 2개 뜨지 않음
            if (savedCampaignId.equals(info.campaignId, ignoreCase = true)) {
                return
            } else {
                // The id is stored before the history check, so a repeat that recordHistory
                // rejects still becomes the last campaign id.
                PushPrefs.CAMPAIGN_ID.setPreferenceValue(info.campaignId)
                if (info.maxShowCount > 0) {
                    // 캠페인 푸시 이력을 기록한다.
                    val newPush = recordHistory(info)
                    // 새로운 캠페인 푸시가 아닌 경우 푸시 알림을 하지 않는다.
                    if (!newPush) {
                        return
                    }
                }
            }
        }

        val config = PushManager.config

        builder = NotificationCompat.Builder(context, context.getString(R.string.sspush_default_channel_id))
        builder.setAutoCancel(true)
        builder.setContentText(info.msg)
        builder.setNumber(info.badgeCount)
        val bigStyle = NotificationCompat.BigTextStyle()
        bigStyle.bigText(info.msg)
        val title = info.title

        if (title.isNotBlank()) {
            bigStyle.setBigContentTitle(title)
        }

        builder.setStyle(bigStyle)

        if (title.isNotBlank()) {
            builder.setContentTitle(title)
        }

        val defaultIcon = AppContext.application.applicationInfo.icon
        builder.setSmallIcon(defaultIcon)
        // A configured small icon replaces the app icon and is tinted; otherwise the app icon is
        // also decoded as the large icon.
        if (config.smallIconResId != 0) {
            builder.setSmallIcon(config.smallIconResId)
            builder.setColor(config.iconColor)
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, defaultIcon))
        }
        // DEFAULT_ALL includes vibration, so it is used only when the VIBRATE permission is
        // granted.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            builder.setDefaults(Notification.DEFAULT_ALL)
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
        }

        // The !! throws if the package has no launch intent.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        launchIntent.setPackage(null)

        if (pushExtra != null) {
            launchIntent.putExtras(pushExtra)
        }

        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

        val pushPopupEventIdTime = info.linkedPopupEventIdPrefix
        if (pushPopupEventIdTime.isNotBlank()) {
            AppPropertyStore.setLinkedPopupEventId(pushPopupEventIdTime)
            // The expiry is set one day after now and stored as a string of milliseconds.
            AppPropertyStore.setProperty("sspatcher_linked_popup_expired_time", (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).toString())
        }

        // getActivities starts the intents in list order, so the click activity ends up on top of
        // the launcher activity.
        val pushIntent = ArrayList<Intent>().apply {
            add(launchIntent)
            val s = Intent(context, SSPushNotificationClickedActivity::class.java)
            s.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val bundle = JSONObject()
            putPairs(bundle,
                Pair("badge_cnt", info.badgeCount),
                Pair("img_url", info.imgUrl),
                Pair("title", title),
                Pair("msg", info.msg),
                Pair("campaign_id", info.campaignId),
                Pair("plan_id", info.planId),
                Pair("sent_time", info.sentTime),
                Pair("language", info.language),
                Pair("method", info.method),
                Pair("max_show_cnt", info.maxShowCount),
                Pair("linked_popup_event_id_prefix", pushPopupEventIdTime)
            )
            s.putExtra("sspush_json_bundle", bundle.toString())

            if (pushExtra != null) {
                s.putExtras(pushExtra)
            }

            add(s)
        }

        // Every notification uses request code 0, so FLAG_CANCEL_CURRENT cancels the earlier
        // pending intent with that code before this one is created.
        builder.setContentIntent(PendingIntent.getActivities(context, 0, pushIntent.toTypedArray(), PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // The image is loaded on the IO dispatcher, and BigPictureStyle then replaces the
        // BigTextStyle set earlier.
        if (info.imgUrl.isNotBlank()) {
            val bitmap = withContext(Dispatchers.IO) {
                loadBitmap(info.imgUrl)
            }
            builder.setLargeIcon(bitmap)

            val bps = NotificationCompat.BigPictureStyle()
            val pushImage = bitmap
            bps.bigPicture(pushImage)
            builder.setStyle(bps)

            Logger.verbose(PushManager.logger, "BigPicturePush Bitmap success")
        }

        val notification = builder.build()

        // The notification is built here and then posted on the main dispatcher.
        withContext(Dispatchers.Main) {
            postNotification(context, notificationId, notification, info)
        }
    }
}
