/*
 * Holds the content of an event popup: its type, texts, button labels, an optional image to
 * download, and two rectangles for the OK and close areas. fromJson reads it from a JSON object
 * and uses a default for every missing key. The constructor's mask follows the default-argument
 * pattern, in which set bits force the default value.
 */
package app.patcher;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringUtils;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventDialog {

    public final DialogType type;
    public final String closeBtn;
    public final DownloadTarget imageDownloadElement;
    public final Rect imageClose;
    public final Rect imageOk;
    public final String message;
    public final String okBtn;
    public final String title;

    // Each set bit of mask replaces the matching argument with its default
    public EventDialog(DialogType dialogType, String title, String message, String okBtn, String closeBtn, DownloadTarget downloadTarget, Rect imageOk, Rect imageClose, int mask) {
        // Bit value 1 is not tested, so dialogType is always kept as passed; for example, mask 6
        // (2|4) blanks the title and message and keeps the rest.
        if ((mask & 2) != 0) {
            title = "";
        }
        if ((mask & 4) != 0) {
            message = "";
        }
        if ((mask & 8) != 0) {
            okBtn = "";
        }
        if ((mask & 16) != 0) {
            closeBtn = "";
        }
        if ((mask & 32) != 0) {
            downloadTarget = null;
        }
        if ((mask & 64) != 0) {
            imageOk = null;
        }
        if ((mask & 128) != 0) {
            imageClose = null;
        }
        this.type = dialogType;
        this.title = title;
        this.message = message;
        this.okBtn = okBtn;
        this.closeBtn = closeBtn;
        this.imageDownloadElement = downloadTarget;
        this.imageOk = imageOk;
        this.imageClose = imageClose;
    }

    /**
     * Reads the field names as keys; "type" is the DialogType ordinal, the rects are
     * [left, top, right, bottom] arrays and the image is a DownloadTarget object.
     */
    public static EventDialog fromJson(JSONObject json) throws JSONException {
        JSONObject image = json.optJSONObject("imageDownloadElement");
        // A missing type becomes 1 before DialogType.of; mask 0 keeps every parsed value as read.
        return new EventDialog(DialogType.of(json.optInt("type", 1)), json.optString("title", ""), json.optString("message", ""),
                json.optString("okBtn", ""), json.optString("closeBtn", ""), image != null ? DownloadTarget.fromJson(image) : null,
                rect(json.optJSONArray("imageOk")), rect(json.optJSONArray("imageClose")), 0);
    }

    private static Rect rect(JSONArray a) throws JSONException {
        // Needs at least four entries and ignores any beyond index 3, and a non-integer entry
        // throws JSONException; for example, [10,20,110,60] gives Rect(10,20,110,60), and [10,20]
        // gives null.
        return a == null || a.length() < 4 ? null : new Rect(a.getInt(0), a.getInt(1), a.getInt(2), a.getInt(3));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventDialog)) {
            return false;
        }
        EventDialog eventDialog = (EventDialog) obj;
        // type is compared by identity, and every other field by null-aware equality.
        if (this.type != eventDialog.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, eventDialog.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, eventDialog.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.okBtn, eventDialog.okBtn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.closeBtn, eventDialog.closeBtn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageDownloadElement, eventDialog.imageDownloadElement)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageOk, eventDialog.imageOk)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageClose, eventDialog.imageClose)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int hashCode2;
        // Fields are folded in the same order that equals compares them, multiplying by 31 between
        // fields.
        int hash = StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(this.type.hashCode() * 31, 31, this.title), 31, this.message), 31, this.okBtn), 31, this.closeBtn);
        DownloadTarget downloadTarget = this.imageDownloadElement;
        int closeHash = 0;
        if (downloadTarget == null) {
            hashCode = 0;
        } else {
            hashCode = downloadTarget.hashCode();
        }
        // A null image or rect adds 0 before the next multiply; with all three null the result is
        // hash * 961.
        int withImage = (hash + hashCode) * 31;
        Rect rect = this.imageOk;
        if (rect == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = rect.hashCode();
        }
        int withOk = (withImage + hashCode2) * 31;
        Rect rect2 = this.imageClose;
        if (rect2 != null) {
            closeHash = rect2.hashCode();
        }
        return withOk + closeHash;
    }

    @Override
    public final String toString() {
        return "EventDialog(type=" + this.type + ", title=" + this.title + ", message=" + this.message + ", okBtn=" + this.okBtn + ", closeBtn=" + this.closeBtn + ", imageDownloadElement=" + this.imageDownloadElement + ", imageOk=" + this.imageOk + ", imageClose=" + this.imageClose + ")";
    }
}
