// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() { return purchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        private Builder() {}

        public Builder setPurchaseToken(String token) { params.purchaseToken = token; return this; }

        public ConsumeParams build() { return params; }
    }
}
