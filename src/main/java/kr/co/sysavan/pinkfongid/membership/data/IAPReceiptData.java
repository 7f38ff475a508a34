/*
 * Groups a store's receipts under the JSON key "receipts", and getReceipts returns them typed to
 * that store. The Amazon variant also carries "user_id" and is filled only by reflection. The
 * Google variant is built from a required non-null list. Equality and hashing delegate to the
 * list, so two values match only when their receipts are equal element by element in the same
 * order.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class IAPReceiptData {
    private IAPReceiptData() {
    }

    public IAPReceiptData(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * The element type narrows per store, to IAPReceipt.Amazon or IAPReceipt.Google.
     */
    public abstract List<? extends IAPReceipt> getReceipts();

    public static final class Amazon extends IAPReceiptData {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("receipts")
        private List<IAPReceipt.Amazon> receipts;

        @Override
        public List<IAPReceipt.Amazon> getReceipts() {
            return this.receipts;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof IAPReceiptData.Amazon) {
                    IAPReceiptData.Amazon other = (IAPReceiptData.Amazon)o;
                    if (Intrinsics.areEqual(this.userId, other.userId) && Intrinsics.areEqual(this.getReceipts(), other.getReceipts())) {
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
            String userId = this.userId;
            // A null userId or list contributes 0; with both null the result is 0*31+0 = 0.
            int result = (userId != null ? userId.hashCode() : 0) * 31;
            List<IAPReceipt.Amazon> receipts = this.getReceipts();
            return result + (receipts != null ? receipts.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Amazon(userId=" + this.userId + ", receipts=" + this.getReceipts() + ")";
        }

        protected Amazon() {
            super((DefaultConstructorMarker)null);
        }
    }

    public static final class Google extends IAPReceiptData {
        @SerializedName("receipts")
        private final List<IAPReceipt.Google> receipts;

        public Google(List<IAPReceipt.Google> receipts) {
            super((DefaultConstructorMarker)null);
            // Throws when receipts is null; an empty list is accepted and gives a value with no
            // receipts.
            Intrinsics.checkNotNullParameter(receipts, "receipts");
            this.receipts = receipts;
        }

        @Override
        public List<IAPReceipt.Google> getReceipts() {
            return this.receipts;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof IAPReceiptData.Google) {
                    IAPReceiptData.Google other = (IAPReceiptData.Google)o;
                    // List equality is order-sensitive: the same receipts in a different order do
                    // not match.
                    if (Intrinsics.areEqual(this.getReceipts(), other.getReceipts())) {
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
            List<IAPReceipt.Google> receipts = this.getReceipts();
            return receipts != null ? receipts.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Google(receipts=" + this.getReceipts() + ")";
        }
    }
}
