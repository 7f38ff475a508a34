package localpush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.market.AppContext
import app.push.PushExtInfo
import app.push.PushPayload
import kr.co.sysavan.sspush.SSLocalPush
import org.json.JSONObject

/**
 * The scheduled local pushes: SSGameLocalPush stores each under its request code in
 * SSLocalPush.pref and sets its alarm; this reads, removes and cancels them.
 */
object Scheduler {

    /** The stored push of this request code, or null when none is stored or it does not parse. */
    @JvmStatic
    fun getItem(reqCode: Int): PushPayload? {
        val json = SSLocalPush.pref.getString(reqCode.toString(), null) ?: return null
        return runCatching { LocalPushParser.parse(JSONObject(json)) }
            .onFailure { SSLocalPush.logger.error("", it) }
            .getOrNull()
    }

    @JvmStatic
    fun remove(reqCode: Int) {
        SSLocalPush.pref.edit { remove(reqCode.toString()) }
    }

    /** Cancels the alarm of this request code (matched as SSGameLocalPush set it) and forgets the push. */
    @JvmStatic
    fun cancel(reqCode: Int) {
        val application = AppContext.application
        val intent = Intent(application, SSLocalPush::class.java)
        intent.action = reqCode.toString()
        val pendingIntent = PendingIntent.getBroadcast(
            application,
            reqCode,
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        if (pendingIntent != null) {
            ContextCompat.getSystemService(application, AlarmManager::class.java)?.cancel(pendingIntent)
            pendingIntent.cancel()
        }
        remove(reqCode)
    }

    /** The notification content of a local push: its message, title and picture. */
    @JvmStatic
    fun toPushExtInfo(item: PushPayload): PushExtInfo =
        PushExtInfo(
            0,
            item.picturePath ?: "",
            item.title ?: "",
            item.msg ?: "",
            "",
            "",
            item.time.timeInMillis / 1000,
            "",
            "local",
            0,
            ""
        )
}
