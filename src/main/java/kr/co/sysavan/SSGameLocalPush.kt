/*
 * Schedules and cancels local push notifications through AlarmManager. addLocalPush parses the
 * target time and drops times already past. It cancels any earlier alarm for the same key, saves
 * the payload JSON in SSLocalPush.pref under the request code, and sets a broadcast alarm aimed at
 * SSLocalPush. Each key is turned into its request code by String.hashCode. The same key therefore
 * always addresses the same PendingIntent and pref entry, and the removal methods cancel through
 * Scheduler using that code.
 */
package kr.co.sysavan

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import kr.co.sysavan.sspush.SSLocalPush
import localpush.LocalPushParser
import localpush.Scheduler
import app.market.AppContext
import app.market.LogLevel
import app.market.log
import org.json.JSONObject
import app.push.PushPayload

object SSGameLocalPush {

    @JvmStatic
    fun addLocalPush(key: String, date: String, msg: String, index: Int, picturePath: String) {

        val now = Calendar.getInstance()

        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)

        try {
            dateFormat.parse(date)
        } catch (e: ParseException) {
            // 파싱 실패는 무시
        }

        // parse fills the formatter's own calendar, so the reserved time is read from it rather
        // than from the returned Date.
        val reserveCalendar = dateFormat.calendar
        // A time earlier than now is ignored without scheduling or cancelling anything.
        if (reserveCalendar.before(now)) {
            return
        }

        removeLocalPush(key)

        val reqCode = convertKeyToReqCode(key)

        val pushPayload = PushPayload(
            reqCode,
            reserveCalendar,
            msg,
            "",
            picturePath,
            "",
            false,
            Random().nextInt()
        );

        // 예약 정보를 저장하고 알람을 등록
        val application = AppContext.application
        val intent = Intent(application, SSLocalPush::class.java)
        intent.putExtra("localpushinfo", pushPayload.toJson().toString())
        // With the action and request code both set to the code, FLAG_UPDATE_CURRENT replaces the
        // extras of an existing intent for the same key.
        intent.action = reqCode.toString()
        val pendingIntent = PendingIntent.getBroadcast(
            application,
            reqCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        SSLocalPush.pref.edit { putString(reqCode.toString(), pushPayload.toJson().toString()) }

        val alarmManager = ContextCompat.getSystemService(application, AlarmManager::class.java)!!
        // From Android 12, exact alarms need SCHEDULE_EXACT_ALARM; without it an inexact alarm
        // that still fires while idle is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(AppContext.application, "android.permission.SCHEDULE_EXACT_ALARM") != PackageManager.PERMISSION_GRANTED
        ) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reserveCalendar.timeInMillis, pendingIntent)
            return
        }
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reserveCalendar.timeInMillis, pendingIntent)
    }

    @JvmStatic
    fun removeAllLocalPushes() {

        val items = SSLocalPush.pref.all.values

        // Every stored value is parsed as a payload; entries that fail are logged and skipped, and
        // the rest are cancelled by their request code.
        items.map {
            runCatching { LocalPushParser.parse(JSONObject(it as String)) }
        }.mapNotNull {
            it.onFailure { e -> SSLocalPush.logger.log(LogLevel.Warning, "..", e) }.getOrNull()
        }.toList().forEach {
            Scheduler.cancel(it.reqCode)
        }
    }

    @JvmStatic
    fun removeLocalPush(key: String) {
        Scheduler.cancel(convertKeyToReqCode(key))
    }

    @JvmStatic
    private fun convertKeyToReqCode(key: String): Int {

        // String.hashCode depends only on the characters, so a key maps to the same code across
        // app runs.
        return key.hashCode()
    }

}
