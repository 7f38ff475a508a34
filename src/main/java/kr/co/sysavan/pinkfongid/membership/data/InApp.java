/*
 * Holds one in-app product id plus, optionally, the id and purchase token of a product bought
 * earlier, mapped to JSON keys through Gson annotations. The three-argument constructor requires
 * the sku, while the older pair may be null. The no-argument and mask constructors fill in
 * defaults before delegating to it. Equality and hashing cover all three fields, and several
 * getters return the same sku under different names.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Data class for in-app product item.
 */
public final class InApp {
    @Expose
    @SerializedName("inapp_id")
    private final String sku;

    @Expose
    @SerializedName("old_inapp_id")
    private final String oldSku;

    @Expose
    @SerializedName("old_purchase_token")
    private final String oldPurchaseToken;

    /**
     * Mask 7 sets bits 1, 2 and 4, so every argument is replaced: sku becomes an empty string and
     * both old fields become null.
     */
    public InApp() {
        this(null, null, null, 7, null);
    }

    public InApp(String sku, String oldSku, String oldPurchaseToken) {
        // Throws at once if sku is null, so every instance built here has a non-null sku; the
        // other two fields stay nullable.
        Intrinsics.checkNotNullParameter(sku, "sku");
        this.sku = sku;
        this.oldSku = oldSku;
        this.oldPurchaseToken = oldPurchaseToken;
    }

    /**
     * Each set bit of {@code defaultsMask} replaces the matching argument with its default value.
     */
    public InApp(String sku, String oldSku, String oldPurchaseToken, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given sku and token but forces oldSku to null. The marker
        // argument is not read.
        this((defaultsMask & 1) != 0 ? "" : sku,
                (defaultsMask & 2) != 0 ? null : oldSku,
                (defaultsMask & 4) != 0 ? null : oldPurchaseToken);
    }

    public final String getSku() {
        return this.sku;
    }

    public final String getProductId() {
        return this.sku;
    }

    public final String getInAppId() {
        return this.sku;
    }

    public final String getId() {
        return this.sku;
    }

    public final String getOldProductId() {
        return this.oldSku;
    }

    public final String getOldSku() {
        return this.oldSku;
    }

    public final String getOldPurchaseToken() {
        return this.oldPurchaseToken;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof InApp) {
                InApp inApp = (InApp)other;
                if (Intrinsics.areEqual(this.sku, inApp.sku) && Intrinsics.areEqual(this.oldSku, inApp.oldSku) && Intrinsics.areEqual(this.oldPurchaseToken, inApp.oldPurchaseToken)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        String value = this.sku;
        int tokenHash = 0;
        int skuHash;
        if (value != null) {
            skuHash = value.hashCode();
        } else {
            skuHash = 0;
        }

        value = this.oldSku;
        int oldSkuHash;
        if (value != null) {
            oldSkuHash = value.hashCode();
        } else {
            oldSkuHash = 0;
        }

        value = this.oldPurchaseToken;
        if (value != null) {
            tokenHash = value.hashCode();
        }

        // Combines the three field hashes with multiplier 31, treating null as 0; with oldSku and
        // token both null the result is skuHash * 961.
        return ((skuHash * 31 + oldSkuHash) * 31) + tokenHash;
    }

    @Override
    public String toString() {
        return "InApp(sku=" + this.sku + ", oldSku=" + this.oldSku + ", oldPurchaseToken=" + this.oldPurchaseToken + ")";
    }
    /**
     * Google Play product type.
     */
    public enum GoogleType {
        InApp("inapp"),
        Subs("subs");

        private final String value;

        GoogleType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
