// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType;

    public String getProductType() { return productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        private Builder() {}

        public Builder setProductType(String type) { params.productType = type; return this; }

        public QueryPurchasesParams build() { return params; }
    }
}
