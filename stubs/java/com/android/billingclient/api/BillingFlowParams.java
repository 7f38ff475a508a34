// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds the chosen products and subscription update for StandInStore; the builders check nothing,
 * where the real ones reject a flow without product details, and each build returns the same
 * object the builder keeps changing.
 */
public final class BillingFlowParams {
    private List<ProductDetailsParams> productDetailsParamsList;
    private SubscriptionUpdateParams subscriptionUpdateParams;

    List<ProductDetailsParams> getProductDetailsParamsList() { return productDetailsParamsList; }

    SubscriptionUpdateParams getSubscriptionUpdateParams() { return subscriptionUpdateParams; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {}

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productDetailsParamsList = list;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams update) {
            params.subscriptionUpdateParams = update;
            return this;
        }

        public BillingFlowParams build() { return params; }
    }

    public static final class ProductDetailsParams {
        private ProductDetails productDetails;
        private String offerToken;

        ProductDetails getProductDetails() { return productDetails; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            private Builder() {}

            public Builder setProductDetails(ProductDetails details) { params.productDetails = details; return this; }

            public Builder setOfferToken(String token) { params.offerToken = token; return this; }

            public ProductDetailsParams build() { return params; }
        }
    }

    public static final class SubscriptionUpdateParams {
        private String oldPurchaseToken;
        private int replacementMode;

        String getOldPurchaseToken() { return oldPurchaseToken; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class ReplacementMode {
            public static final int UNKNOWN_REPLACEMENT_MODE = 0;
            public static final int WITH_TIME_PRORATION = 1;
            public static final int CHARGE_PRORATED_PRICE = 2;
            public static final int WITHOUT_PRORATION = 3;
            public static final int CHARGE_FULL_PRICE = 5;
            public static final int DEFERRED = 6;

            private ReplacementMode() {}
        }

        public static final class Builder {
            private final SubscriptionUpdateParams params = new SubscriptionUpdateParams();

            private Builder() {}

            public Builder setOldPurchaseToken(String token) { params.oldPurchaseToken = token; return this; }

            public Builder setSubscriptionReplacementMode(int mode) { params.replacementMode = mode; return this; }

            public SubscriptionUpdateParams build() { return params; }
        }
    }
}
