// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    private List<Product> productList;

    public List<Product> getProductList() { return productList; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        private Builder() {}

        public Builder setProductList(List<Product> list) { params.productList = list; return this; }

        public QueryProductDetailsParams build() { return params; }
    }

    public static final class Product {
        private String productId;
        private String productType;

        public String getProductId() { return productId; }

        public String getProductType() { return productType; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final Product product = new Product();

            private Builder() {}

            public Builder setProductId(String id) { product.productId = id; return this; }

            public Builder setProductType(String type) { product.productType = type; return this; }

            public Product build() { return product; }
        }
    }
}
