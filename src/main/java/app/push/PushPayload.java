/*
 * Immutable record of one scheduled local notification that serializes itself to a JSON object
 * with fixed lowercase keys. The fire time is formatted by a single static formatter fixed to GMT.
 */
package app.push;

import kotlin.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public final class PushPayload {

    public static final SimpleDateFormat FIRETIME_FORMAT;
    public final int notiId;
    public final int reqCode;
    public final Calendar time;
    public final String msg;
    public final String data;
    public final String picturePath;
    public final String title;
    public final boolean silentMode;

    static {
        // The US locale keeps the digits ASCII, and GMT keeps the output independent of the device
        // zone. For example, a moment at 18:30 in a UTC+9 zone is written with hour 09.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        FIRETIME_FORMAT = simpleDateFormat;
    }

    public PushPayload(
            int reqCode,
            Calendar calendar,
            String msg,
            String data,
            String picturePath,
            String title,
            boolean silentMode,
            int notiId) {
        this.reqCode = reqCode;
        this.time = calendar;
        this.msg = msg;
        this.data = data;
        this.picturePath = picturePath;
        this.title = title;
        this.silentMode = silentMode;
        this.notiId = notiId;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        Pair[] pairs = new Pair[8];
        pairs[0] = new Pair<>("reqcode", this.reqCode);
        // Only the Calendar's instant is used, so its own time zone does not change the string.
        pairs[1] = new Pair<>("firetime", FIRETIME_FORMAT.format(this.time.getTime()));
        pairs[2] = new Pair<>("msg", this.msg);
        pairs[3] = new Pair<>("data", this.data);
        pairs[4] = new Pair<>("picturepath", this.picturePath);
        pairs[5] = new Pair<>("silentmode", this.silentMode);
        pairs[6] = new Pair<>("noti_id", this.notiId);
        pairs[7] = new Pair<>("title", this.title);

        JsonPairs.putPairs(json, pairs);
        return json;
    }
}
