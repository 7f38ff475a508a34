/*
 * Models a notice with a title, an HTML description, a last-update text, a sequence number and a
 * status, mapped to JSON keys through Gson annotations. The five-argument constructor rejects null
 * strings. The mask constructor only supplies a default status of "live" before delegating. The
 * nested Companion builds a fallback list holding one notice from string resources, and equality
 * and hashing cover all five fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kr.co.sysavan.torveno123numbers.R;

public final class Notice {
    @Expose
    @SerializedName("title")
    private final String title;
    @Expose
    @SerializedName("description")
    private final String description;
    @Expose
    @SerializedName("latest_update_date")
    private final String latestUpdate;
    @Expose
    @SerializedName("seq")
    private final int sequence;
    @Expose
    @SerializedName("status")
    private final String status;
    /**
     * Single shared Companion instance, through which createDefaultNotices is reached.
     */
    public static final Notice.Companion Companion = new Notice.Companion((DefaultConstructorMarker)null);

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    /** The HTML body of the notice, as the notice list reads it. */
    public final String getContent() {
        return this.description;
    }

    /** The sequence number, which identifies the notice in click logs. */
    public final int getId() {
        return this.sequence;
    }

    public Notice(String title, String description, String latestUpdate, int sequence, String status) {
        super();
        // Each of these checks throws when its argument is null, so none of the four string fields
        // is null in an instance built here; sequence is a primitive and needs no check.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(latestUpdate, "latestUpdate");
        Intrinsics.checkNotNullParameter(status, "status");
        this.title = title;
        this.description = description;
        this.latestUpdate = latestUpdate;
        this.sequence = sequence;
        this.status = status;
    }

    /**
     * Bit 16 of {@code defaultsMask} makes the status default to "live".
     */
    public Notice(String title, String description, String latestUpdate, int sequence, String status, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 16 is consulted; any other bits in the mask leave the arguments unchanged, and
        // the marker is not read.
        this(title, description, latestUpdate, sequence, (defaultsMask & 16) != 0 ? "live" : status);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof Notice) {
                Notice notice = (Notice)other;
                if (Intrinsics.areEqual(this.title, notice.title) && Intrinsics.areEqual(this.description, notice.description) && Intrinsics.areEqual(this.latestUpdate, notice.latestUpdate) && this.sequence == notice.sequence && Intrinsics.areEqual(this.status, notice.status)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        int statusHash = 0;
        String value = this.title;
        int titleHash;
        if (value != null) {
            titleHash = value.hashCode();
        } else {
            titleHash = 0;
        }

        value = this.description;
        int descriptionHash;
        if (value != null) {
            descriptionHash = value.hashCode();
        } else {
            descriptionHash = 0;
        }

        value = this.latestUpdate;
        int latestUpdateHash;
        if (value != null) {
            latestUpdateHash = value.hashCode();
        } else {
            latestUpdateHash = 0;
        }

        value = this.status;
        if (value != null) {
            statusHash = value.hashCode();
        }

        // Folds the four string hashes and the raw sequence value in declaration order with
        // multiplier 31; for example, a notice whose string hashes were all 0 and whose sequence
        // is 3 hashes to 3 * 31 = 93.
        return (((((titleHash * 31 + descriptionHash) * 31 + latestUpdateHash) * 31 + this.sequence) * 31) + statusHash);
    }

    @Override
    public String toString() {
        return "Notice(title=" + this.title + ", description=" + this.description + ", latestUpdate=" + this.latestUpdate + ", sequence=" + this.sequence + ", status=" + this.status + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a one-element list whose notice takes its title and description from string
         * resources of the given context, with an empty last-update text and sequence 0.
         */
        public final List<Notice> createDefaultNotices(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String title = context.getString(R.string.default_notice_title);
            // Fails fast if the resource lookup returned null; the message text is used only in
            // that error.
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026_title_1_for_interactive)");
            String description = context.getString(R.string.default_notice_description);
            Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026e_desc_1_for_interactive)");
            // Mask 16 swaps the null status for "live", so the null passed here never reaches the
            // null check on status.
            List<Notice> notices = kotlin.collections.CollectionsKt.listOf(new Notice(title, description, "", 0, null, 16, null));
            return notices;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
