/*
 * Represents the receipt of an earlier purchase, with a Google variant holding a product sku and a
 * purchase token. The Google Companion turns an InApp item into such a receipt only when the item
 * carries both an old sku and an old purchase token, so callers must be ready for null. Equality
 * and hashing of the Google variant cover both fields.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Receipt of a previous purchase.
 */
public abstract class OldReceipt {
    public static final class Google extends OldReceipt {
        private final String sku;
        private final String token;
        public static final Google.Companion Companion = new Google.Companion((DefaultConstructorMarker)null);

        public final String getSku() {
            return this.sku;
        }

        public final String getToken() {
            return this.token;
        }

        public Google(String sku, String token) {
            super((DefaultConstructorMarker)null);
            // Both values must be non-null or construction throws, which is why fromInApp checks
            // them before calling this.
            Intrinsics.checkNotNullParameter(sku, "sku");
            Intrinsics.checkNotNullParameter(token, "token");
            this.sku = sku;
            this.token = token;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof Google) {
                    Google google = (Google)other;
                    if (Intrinsics.areEqual(this.sku, google.sku) && Intrinsics.areEqual(this.token, google.token)) {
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

            value = this.token;
            if (value != null) {
                tokenHash = value.hashCode();
            }

            // Combines the two hashes as skuHash * 31 + tokenHash, using 0 for a null field.
            return skuHash * 31 + tokenHash;
        }

        @Override
        public String toString() {
            return "Google(sku=" + this.sku + ", token=" + this.token + ")";
        }

        public static final  class Companion {
            private Companion() {
            }

            /**
             * Builds a receipt from the old sku and purchase token of the given item, or null when either is missing.
             */
            public final Google fromInApp(InApp inApp) {
                Google receipt = null;
                if (inApp != null) {
                    String oldSku = inApp.getOldSku();
                    String oldToken = inApp.getOldPurchaseToken();
                    // Example: an InApp with oldSku set but no old token yields null rather than a
                    // receipt with a missing token.
                    if (oldSku != null && oldToken != null) {
                        receipt = new Google(oldSku, oldToken);
                    }
                }

                return receipt;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Subclasses reach this through the public overload below, which ignores its marker argument
     * and delegates here, as Google's constructor does with null.
     */
    private OldReceipt() {
    }

    public OldReceipt(DefaultConstructorMarker marker) {
        this();
    }
}
