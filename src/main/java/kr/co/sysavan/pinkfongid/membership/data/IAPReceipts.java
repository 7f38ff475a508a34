/*
 * Wraps a store's receipt data under the JSON key "receipt_data". getReceiptData returns that data
 * as the common IAPReceiptData type, while getAmazonReceiptData and getGoogleReceiptData keep the
 * store-specific type. For Google the full shape is
 * {"receipt_data":{"receipts":[{"iap_id":…,"type":…,"token":…}]}}; for Amazon it is
 * {"receipt_data":{"user_id":…,"receipts":[{"product_id":…,"receipt_id":…}]}}.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public abstract class IAPReceipts {
    private IAPReceipts() {
    }

    public IAPReceipts(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public abstract IAPReceiptData getReceiptData();

    public static final class Amazon extends IAPReceipts {
        @SerializedName("receipt_data")
        private IAPReceiptData.Amazon receiptData;

        @Override
        public IAPReceiptData getReceiptData() {
            // Widens the typed field, so both getters return the same object, or null when nothing
            // was parsed.
            return (IAPReceiptData)this.getAmazonReceiptData();
        }

        public IAPReceiptData.Amazon getAmazonReceiptData() {
            return this.receiptData;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof IAPReceipts.Amazon) {
                    IAPReceipts.Amazon other = (IAPReceipts.Amazon)o;
                    if (Intrinsics.areEqual(this.getAmazonReceiptData(), other.getAmazonReceiptData())) {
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
            IAPReceiptData.Amazon receiptData = this.getAmazonReceiptData();
            // Hash and equality come straight from the wrapped data, so two wrappers match exactly
            // when their data match.
            return receiptData != null ? receiptData.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Amazon(receiptData=" + this.getAmazonReceiptData() + ")";
        }

        protected Amazon() {
            super((DefaultConstructorMarker)null);
        }
    }

    public static final class Google extends IAPReceipts {

        @SerializedName("receipt_data")
        private final IAPReceiptData.Google receiptData;


        public Google(IAPReceiptData.Google receiptData){
            super((DefaultConstructorMarker)null);
            // A null receiptData throws here, so a Google wrapper built through this constructor
            // holds data.
            Intrinsics.checkNotNullParameter(receiptData, "receiptData");
            this.receiptData = receiptData;
        }

        @Override
        public IAPReceiptData getReceiptData() {
            // Same pattern as the Amazon side: the typed getter is the single source, and this
            // method only widens its type.
            return (IAPReceiptData)this.getGoogleReceiptData();
        }

        public IAPReceiptData.Google getGoogleReceiptData() {
            return this.receiptData;
        }


        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof IAPReceipts.Google) {
                    IAPReceipts.Google other = (IAPReceipts.Google)o;
                    if (Intrinsics.areEqual(this.getGoogleReceiptData(), other.getGoogleReceiptData())) {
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
            IAPReceiptData.Google receiptData = this.getGoogleReceiptData();
            return receiptData != null ? receiptData.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Google(receiptData=" + this.getGoogleReceiptData() + ")";
        }
    }
}
