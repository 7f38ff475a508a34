/*
 * Immutable value holding one push message's extra info: badge count, image URL, title, text,
 * campaign and plan ids, sent time, language, method, show limit and a popup event id prefix.
 * equals, hashCode and toString each cover all eleven fields, so instances built from the same
 * values compare and hash alike. A short constructor fills every field except the four strings it
 * takes with fixed defaults, and getters expose some fields under other names.
 */
package app.push;

import app.strings.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PushExtInfo {

    public final int badgeCnt;

    public final String imgUrl;

    public final String title;

    public final String msg;

    public final String campaignId;

    public final String planId;

    /**
     * Compared and hashed as a long. The short constructor sets it to 0.
     */
    public final long sentTime;

    public final String language;

    public final String method;

    public final int maxShowCnt;

    public final String linkedPopupEventIdPrefix;

    public PushExtInfo(
            int badgeCnt,
            String imgUrl,
            String title,
            String msg,
            String campaignId,
            String planId,
            long sentTime,
            String language,
            String method,
            int maxShowCnt,
            String linkedPopupEventIdPrefix) {
        // Only these four are null-checked, using names that match the payload keys. The other
        // strings are not checked here.
        Intrinsics.checkNotNullParameter(imgUrl, "img_url");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(campaignId, "campaign_id");
        this.badgeCnt = badgeCnt;
        this.imgUrl = imgUrl;
        this.title = title;
        this.msg = msg;
        this.campaignId = campaignId;
        this.planId = planId;
        this.sentTime = sentTime;
        this.language = language;
        this.method = method;
        this.maxShowCnt = maxShowCnt;
        this.linkedPopupEventIdPrefix = linkedPopupEventIdPrefix;
    }

    /**
     * Checks fields in declaration order and returns at the first mismatch. Strings use
     * Intrinsics.areEqual, which treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushExtInfo)) {
            return false;
        }
        PushExtInfo pushExtInfo = (PushExtInfo)
                obj;
        if (this.badgeCnt != pushExtInfo.badgeCnt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgUrl, pushExtInfo.imgUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, pushExtInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.msg, pushExtInfo.msg)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.campaignId, pushExtInfo.campaignId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.planId, pushExtInfo.planId)) {
            return false;
        }
        if (this.sentTime != pushExtInfo.sentTime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.language, pushExtInfo.language)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.method, pushExtInfo.method)) {
            return false;
        }
        if (this.maxShowCnt != pushExtInfo.maxShowCnt) {
            return false;
        }
        return Intrinsics.areEqual(this.linkedPopupEventIdPrefix, pushExtInfo.linkedPopupEventIdPrefix);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the same order as equals, seeded with badgeCnt's
        // hash times 31. A field added to either equals or hashCode must be added to the other so
        // that equal objects keep equal hashes.
        int hash = StringUtils.combineHash(
                StringUtils.combineHash(
                        StringUtils.combineLong(
                                StringUtils.combineHash(
                                        StringUtils.combineHash(
                                                StringUtils.combineHash(
                                                        StringUtils.combineHash(
                                                                StringUtils.combineHash(
                                                                        Integer.hashCode(this.badgeCnt) * 31,
                                                                        31,
                                                                        this.imgUrl),
                                                                31,
                                                                this.title),
                                                        31,
                                                        this.msg),
                                                31,
                                                this.campaignId),
                                        31,
                                        this.planId),
                                this.sentTime,
                                31),
                        31,
                        this.language),
                31,
                this.method);
        // The last two fields are folded inline: the max-show hash is added, the sum is multiplied
        // by 31, then the prefix's hash is added.
        int withMaxShowCnt = (Integer.hashCode(this.maxShowCnt) + hash) * 31;
        return this.linkedPopupEventIdPrefix.hashCode() + withMaxShowCnt;
    }

    @Override
    public final String toString() {
        // Prints payload key names such as badge_cnt and img_url under the prefix SSPushExtInfo,
        // not this class's field names.
        StringBuilder sb = new StringBuilder("SSPushExtInfo(badge_cnt=");
        sb.append(this.badgeCnt);
        sb.append(", img_url=");
        sb.append(this.imgUrl);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", msg=");
        sb.append(this.msg);
        sb.append(", campaign_id=");
        sb.append(this.campaignId);
        sb.append(", plan_id=");
        sb.append(this.planId);
        sb.append(", sent_time=");
        sb.append(this.sentTime);
        sb.append(", language=");
        sb.append(this.language);
        sb.append(", method=");
        sb.append(this.method);
        sb.append(", max_show_cnt=");
        sb.append(this.maxShowCnt);
        sb.append(", linkedPopupEventIdPrefix=");
        return StringUtils.appendAndClose(sb, this.linkedPopupEventIdPrefix, ")");
    }

    /**
     * Short form in which badge, plan id, sent time, language, method, show limit and prefix are
     * zero or empty. Only bit 16 of defaultsMask is read, and when it is set campaignId is
     * replaced by an empty string. For example, mask 16 with campaign "c1" stores "", while mask 0
     * or 15 keeps "c1".
     */
    public PushExtInfo(
            String imgUrl, String title, String msg, int defaultsMask, String campaignId) {
        this(
                0,
                imgUrl,
                title,
                msg,
                (defaultsMask & 16) != 0 ? "" : campaignId,
                "",
                0L,
                "",
                "",
                0,
                "");
    }

    // Callers read these fields under the names of the push payload's meaning.
    public int getBadgeCount() {
        return badgeCnt;
    }

    public int getMaxShowCount() {
        return maxShowCnt;
    }

    public String getMessageLang() {
        return language;
    }

    /**
     * Returns sentTime, the same value toString prints as sent_time.
     */
    public long getReceivedTs() {
        return sentTime;
    }
}
