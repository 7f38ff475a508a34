package localpush

import app.push.PushPayload
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject

/** Reads back a PushPayload from the JSON that PushPayload.toJson writes. */
object LocalPushParser {

    @JvmStatic
    fun parse(json: JSONObject): PushPayload {
        // firetime is written in GMT by PushPayload.FIRETIME_FORMAT and read back the same way.
        val time = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        time.time = synchronized(PushPayload.FIRETIME_FORMAT) {
            PushPayload.FIRETIME_FORMAT.parse(json.getString("firetime"))!!
        }
        return PushPayload(
            json.getInt("reqcode"),
            time,
            json.optString("msg", ""),
            json.optString("data", ""),
            json.optString("picturepath", ""),
            json.optString("title", ""),
            json.optBoolean("silentmode", false),
            json.optInt("noti_id", 0)
        )
    }
}
