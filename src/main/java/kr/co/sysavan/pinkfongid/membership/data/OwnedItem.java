/*
 * Describes one entitlement the user owns: an item id, its kind, the ids it includes, a
 * subscription level, validity dates in epoch seconds, a status code and where the purchase came
 * from, all mapped to JSON keys through Gson annotations. isActive combines the status code with
 * the end date and the current clock, and the helpers in OwnedItemKt filter and flatten lists of
 * these items. Equality and hashing consider only id and originMarket, so two records that differ
 * in dates or status still compare equal. The no-argument and mask constructors fill in defaults
 * before the full constructor enforces non-null id, kind and originMarket.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Data class for owned item(permission).
 */
public final class OwnedItem {
    @SerializedName("vsku")
    private final String id;
    @SerializedName("kind")
    private final String kind;
    @SerializedName("included_vskus")
    private final List<String> included;
    @SerializedName("subs_level")
    private final Integer level;
    @Expose
    @SerializedName("begin_date")
    private final Long beginDate;
    /**
     * isActive compares this with the current time in whole seconds, so the value is expected in
     * epoch seconds, not milliseconds.
     */
    @Expose
    @SerializedName("end_date")
    private final Long endDate;
    @Expose
    @SerializedName("cancel_date")
    private final Long cancelDate;
    /**
     * Numeric code matching an OwnedItemStatus constant; only codes listed in availableStatus
     * count as usable.
     */
    @Expose
    @SerializedName("status")
    private final Integer status;
    @Expose
    @SerializedName("is_trial_period")
    private final Boolean isTrialPeriod;
    @Expose
    @SerializedName("is_discount_period")
    private final Boolean isDiscountPeriod;
    @SerializedName("origin_market")
    private final String originMarket;
    @Expose
    @SerializedName("origin_bundle_or_pkg")
    private final String originIdentifier;
    @Expose
    @SerializedName("origin_inapp_id")
    private final String originSku;
    @Expose
    @SerializedName("origin_purchase_token")
    private final String originPurchaseToken;
    @Expose
    @SerializedName("owner_uid")
    private final Long ownerUid;
    @Expose
    @SerializedName("available")
    private final Boolean available;
    public static final OwnedItem.Companion Companion = new OwnedItem.Companion((DefaultConstructorMarker)null);
    /**
     * Holds codes 0 and 2, which are the codes of OK and CANCEL_READY; hasAvailableStatus checks
     * membership in this list.
     */
    private static final List<Integer> availableStatus = kotlin.collections.CollectionsKt.listOf(new Integer[]{Integer.valueOf(OwnedItem.OwnedItemStatus.OK.getCode()), Integer.valueOf(OwnedItem.OwnedItemStatus.CANCEL_READY.getCode())});

    public OwnedItem(String id, String kind, List<String> included, Integer level, Long beginDate, Long endDate, Long cancelDate, Integer status, Boolean isTrialPeriod, Boolean isDiscountPeriod, String originMarket, String originIdentifier, String originSku, String originPurchaseToken, Long ownerUid, Boolean available) {
        super();
        // These three checks throw on null; every other field may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(originMarket, "originMarket");
        this.id = id;
        this.kind = kind;
        this.included = included;
        this.level = level;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.cancelDate = cancelDate;
        this.status = status;
        this.isTrialPeriod = isTrialPeriod;
        this.isDiscountPeriod = isDiscountPeriod;
        this.originMarket = originMarket;
        this.originIdentifier = originIdentifier;
        this.originSku = originSku;
        this.originPurchaseToken = originPurchaseToken;
        this.ownerUid = ownerUid;
        this.available = available;
    }

    /**
     * Each set bit of {@code defaultsMask} replaces the matching argument with its default value.
     */
    public OwnedItem(String id, String kind, List list, Integer level, Long beginDate, Long endDate, Long cancelDate, Integer status, Boolean isTrialPeriod, Boolean isDiscountPeriod, String originMarket, String originIdentifier, String originSku, String originPurchaseToken, Long ownerUid, Boolean available, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit n of the mask selects the default for the n-th argument: blank strings for id, kind
        // and originMarket, -1 for level, false for the three Boolean flags and null for the rest.
        // Example: mask 8 alone keeps all the given values but sets level to -1. The marker is not
        // read.
        this((defaultsMask & 1) != 0 ? "" : id,
                (defaultsMask & 2) != 0 ? "" : kind,
                (defaultsMask & 4) != 0 ? null : list,
                (defaultsMask & 8) != 0 ? Integer.valueOf(-1) : level,
                (defaultsMask & 16) != 0 ? null : beginDate,
                (defaultsMask & 32) != 0 ? null : endDate,
                (defaultsMask & 64) != 0 ? null : cancelDate,
                (defaultsMask & 128) != 0 ? null : status,
                (defaultsMask & 256) != 0 ? Boolean.valueOf(false) : isTrialPeriod,
                (defaultsMask & 512) != 0 ? Boolean.valueOf(false) : isDiscountPeriod,
                (defaultsMask & 1024) != 0 ? "" : originMarket,
                (defaultsMask & 2048) != 0 ? null : originIdentifier,
                (defaultsMask & 4096) != 0 ? null : originSku,
                (defaultsMask & 8192) != 0 ? null : originPurchaseToken,
                (defaultsMask & 16384) != 0 ? null : ownerUid,
                (defaultsMask & 0x8000) != 0 ? Boolean.valueOf(false) : available);
    }

    private final boolean hasAvailableStatus() {
        boolean availableCode;
        // A null status is treated as not usable rather than throwing.
        if (this.status != null) {
            int code = this.status.intValue();
            availableCode = availableStatus.contains(code);
        } else {
            availableCode = false;
        }

        return availableCode;
    }

    public final boolean isSubscription() {
        // Compares kind with the exact string of the matching Kind constant, so any other spelling
        // or case returns false.
        return Intrinsics.areEqual(this.kind, OwnedItem.Kind.Subs.getValue());
    }

    public final boolean isNcItem() {
        return Intrinsics.areEqual(this.kind, OwnedItem.Kind.NcItem.getValue());
    }

    /**
     * True while the status is usable and the end date (in seconds) has not passed.
     */
    public final boolean isActive() {
        boolean active;
        if (!this.hasAvailableStatus()) {
            active = false;
        } else {
            // Integer division truncates the current time to whole seconds. Example: with endDate
            // 1000, a clock reading of 1000999 ms gives now = 1000 and the item is still active,
            // while 1001000 ms gives 1001 and makes it inactive.
            long nowSeconds = System.currentTimeMillis() / (long)1000;
            // A missing end date makes the item inactive even when its status is usable.
            active = this.endDate != null ? nowSeconds <= (long)this.endDate : false;
        }

        return active;
    }

    public final String getId() {
        return this.id;
    }

    public final List<String> getIncluded() {
        return this.included;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument or one that is not an OwnedItem yields false; the two identity fields
        // are compared null-safely with Intrinsics.areEqual.
        if (other != null) {
            if (!(other instanceof OwnedItem)) {
                return false;
            }

            String id = this.id;
            OwnedItem item = (OwnedItem)other;
            String otherId = item.id;
            if (!Intrinsics.areEqual(id, otherId) || !Intrinsics.areEqual(this.originMarket, item.originMarket)) {
                return false;
            }

            return true;
        }

        return false;
    }

    public final String getOriginPurchaseToken() {
        return this.originPurchaseToken;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal items always share a hash.
        return this.id.hashCode() * 31 + this.originMarket.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "OwnedItem(id=" + this.id + ", kind=" + this.kind + ", included=" + this.included + ", level=" + this.level + ", beginDate=" + this.beginDate + ", endDate=" + this.endDate + ", cancelDate=" + this.cancelDate + ", status=" + this.status + ", isTrialPeriod=" + this.isTrialPeriod + ", isDiscountPeriod=" + this.isDiscountPeriod + ", originMarket=" + this.originMarket + ", originIdentifier=" + this.originIdentifier + ", originSku=" + this.originSku + ", originPurchaseToken=" + this.originPurchaseToken + ", ownerUid=" + this.ownerUid + ", available=" + this.available + ")";
    }

    /**
     * Mask 65535 sets all sixteen bits, so every field takes its default: empty id, kind and
     * originMarket, level -1, false flags and null elsewhere.
     */
    public OwnedItem() {
        this((String)null, (String)null, (List)null, (Integer)null, (Long)null, (Long)null, (Long)null, (Integer)null, (Boolean)null, (Boolean)null, (String)null, (String)null, (String)null, (String)null, (Long)null, (Boolean)null, 65535, (DefaultConstructorMarker)null);
    }

    public static final  class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public enum Kind {
        NcItem("nc-item"),
        Subs("subs");

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * getCode returns the integer that the status field stores for each state.
     */
    public enum OwnedItemStatus {
        OK(0),
        PAYMENT_ERROR(1),
        CANCEL_READY(2),
        REFUND(3),
        ETC_CANCEL(4),
        ETC_ERROR(99);

        private final int code;

        OwnedItemStatus(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }
}
