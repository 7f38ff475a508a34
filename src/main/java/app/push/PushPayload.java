package app.push;

import com.google.android.gms.internal.measurement.m2_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * A scheduled local push with final fields. toJson writes it under fixed lowercase keys.
 */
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
        // The format is fourteen digits from year down to second. Because the width is fixed,
        // string order matches time order.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Always formatted in GMT, so the device's time zone never changes the stored string.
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
        A6.h_2[] pairs = new A6.h_2[8];
        pairs[0] = new A6.h_2("reqcode", this.reqCode);
        // time must be non-null. The constructor does not check it, and getTime fails here on
        // null.
        pairs[1] = new A6.h_2("firetime", FIRETIME_FORMAT.format(this.time.getTime()));
        pairs[2] = new A6.h_2("msg", this.msg);
        pairs[3] = new A6.h_2("data", this.data);
        pairs[4] = new A6.h_2("picturepath", this.picturePath);
        pairs[5] = new A6.h_2("silentmode", this.silentMode);
        pairs[6] = new A6.h_2("noti_id", this.notiId);
        pairs[7] = new A6.h_2("title", this.title);

        m2_2.t(json, pairs);
        return json;
    }
}
