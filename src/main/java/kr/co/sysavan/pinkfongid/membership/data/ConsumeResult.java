/*
 * Models the outcome of consuming a purchase as a family of result types; only the nested Google
 * case exists here. It carries the purchase token, an int response code and a debug message, and
 * compares by value over all three fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ConsumeResult {
    /**
     * Subclasses reach this private constructor through the public marker constructor below; the
     * marker argument is ignored, and callers pass null.
     */
    private ConsumeResult() {
    }

    public ConsumeResult(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Google extends ConsumeResult {
        private final String purchaseToken;
        private final int responseCode;
        private final String debugMessage;

        public Google(String purchaseToken, int responseCode, String debugMessage) {
            super((DefaultConstructorMarker)null);
            this.purchaseToken = purchaseToken;
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ConsumeResult.Google) {
                    ConsumeResult.Google other = (ConsumeResult.Google)o;
                    if (Intrinsics.areEqual(this.purchaseToken, other.purchaseToken) && this.responseCode == other.responseCode && Intrinsics.areEqual(this.debugMessage, other.debugMessage)) {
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
            String purchaseToken = this.purchaseToken;
            // Folds the fields in declaration order with multiplier 31, with a null string
            // counting as 0; a null token, code 0 and a null message hash to (0*31+0)*31+0 = 0.
            int result = ((purchaseToken != null ? purchaseToken.hashCode() : 0) * 31 + this.responseCode) * 31;
            String debugMessage = this.debugMessage;
            return result + (debugMessage != null ? debugMessage.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Google(purchaseToken=" + this.purchaseToken + ", responseCode=" + this.responseCode + ", debugMessage=" + this.debugMessage + ")";
        }

    }
}
