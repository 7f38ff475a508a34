/*
 * Describes store purchase receipts that Gson maps to and from JSON, with one nested type per
 * store and getToken shared by both. Google receipts are built in code with a required sku, token
 * and type. Amazon receipts have only a protected no-argument constructor and mutable fields, so
 * they are filled by Gson's reflection when parsing. In both, @SerializedName sets the JSON key,
 * and transient fields stay out of the JSON but still count in equals and hashCode.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public abstract class IAPReceipt {
    private IAPReceipt() {
    }

    public IAPReceipt(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Returns the store's purchase token: the "token" key for Google and the "receipt_id" key for
     * Amazon.
     */
    public abstract String getToken();

    public static final class Google extends IAPReceipt {
        @SerializedName("iap_id")
        private final String sku;
        @SerializedName("type")
        private final String skuType;
        @SerializedName("token")
        private final String token;
        /**
         * Gson leaves the three transient fields out of JSON, so a written Google receipt holds
         * only iap_id, type and token, e.g. {"iap_id":"s1","type":"T","token":"t1"}.
         */
        private final transient String orderId;
        private final transient Long purchaseTime;
        private final transient String developerPayload;

        public Google(String sku, String token, String skuType, String orderId, Long purchaseTime, String developerPayload) {
            super((DefaultConstructorMarker)null);
            // sku, token and skuType must not be null, and the constructor throws before assigning
            // any field if one is; the other three may be null.
            Intrinsics.checkNotNullParameter(sku, "sku");
            Intrinsics.checkNotNullParameter(token, "token");
            Intrinsics.checkNotNullParameter(skuType, "skuType");
            this.sku = sku;
            this.token = token;
            this.skuType = skuType;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.developerPayload = developerPayload;
        }

        @Override
        public String getToken() {
            return this.token;
        }

        public String getSku() {
            return this.sku;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof IAPReceipt.Google) {
                    IAPReceipt.Google other = (IAPReceipt.Google)o;
                    // Compares all six fields, transient ones included, so two receipts with the
                    // same JSON form can still differ.
                    if (Intrinsics.areEqual(this.getSku(), other.getSku()) && Intrinsics.areEqual(this.getToken(), other.getToken()) && Intrinsics.areEqual(this.skuType, other.skuType) && Intrinsics.areEqual(this.orderId, other.orderId) && Intrinsics.areEqual(this.purchaseTime, other.purchaseTime) && Intrinsics.areEqual(this.developerPayload, other.developerPayload)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String sku = this.getSku();
            // Each step adds one field's hash (0 for null) and multiplies by 31, in the same field
            // order that equals uses.
            int result = (sku != null ? sku.hashCode() : 0) * 31;
            String token = this.getToken();
            result = (result + (token != null ? token.hashCode() : 0)) * 31;
            String skuType = this.skuType;
            result = (result + (skuType != null ? skuType.hashCode() : 0)) * 31;
            String orderId = this.orderId;
            result = (result + (orderId != null ? orderId.hashCode() : 0)) * 31;
            Long purchaseTime = this.purchaseTime;
            result = (result + (purchaseTime != null ? purchaseTime.hashCode() : 0)) * 31;
            String developerPayload = this.developerPayload;
            return result + (developerPayload != null ? developerPayload.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Google(sku=" + this.getSku() + ", token=" + this.getToken() + ", skuType=" + this.skuType + ", orderId=" + this.orderId + ", purchaseTime=" + this.purchaseTime + ", developerPayload=" + this.developerPayload + ")";
        }
    }

    public static final class Amazon extends IAPReceipt {
        /**
         * Non-final with no setter and no public constructor: nothing in this class assigns these
         * fields, so they are set only by reflection, such as Gson's parsing.
         */
        @SerializedName("product_id")
        private String sku;
        @SerializedName("receipt_id")
        private String token;
        /**
         * Gson skips transient fields, so after parsing this stays null, and equals then compares
         * null to null.
         */
        private transient Date purchaseDate;

        @Override
        public String getToken() {
            return this.token;
        }

        public String getSku() {
            return this.sku;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof IAPReceipt.Amazon) {
                    IAPReceipt.Amazon other = (IAPReceipt.Amazon)o;
                    if (Intrinsics.areEqual(this.getSku(), other.getSku()) && Intrinsics.areEqual(this.getToken(), other.getToken()) && Intrinsics.areEqual(this.purchaseDate, other.purchaseDate)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String sku = this.getSku();
            int result = (sku != null ? sku.hashCode() : 0) * 31;
            String token = this.getToken();
            result = (result + (token != null ? token.hashCode() : 0)) * 31;
            Date purchaseDate = this.purchaseDate;
            return result + (purchaseDate != null ? purchaseDate.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Amazon(sku=" + this.getSku() + ", token=" + this.getToken() + ", purchaseDate=" + this.purchaseDate + ")";
        }

        /**
         * A protected no-argument constructor that Gson can use to create the instance before it
         * writes the fields; every field starts null.
         */
        protected Amazon() {
            super((DefaultConstructorMarker)null);
        }
    }
}
