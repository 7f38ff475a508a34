/*
 * Store-specific requests for product details. The Amazon variant carries only a list of product
 * ids. The Google variant adds a type string next to the list. Both compare their fields as
 * values, and a request from one store never equals one from the other.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class ProductDetailRequest implements Request {

    public static final class Amazon extends ProductDetailRequest {

        private final List<String> productList;

        public Amazon(final List<String> productList) {
            this.productList = productList;
        }

        public final List<String> getProductList() {
            return productList;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ProductDetailRequest.Amazon)) {
                return false;
            }
            final ProductDetailRequest.Amazon amazon = (ProductDetailRequest.Amazon) other;
            // List equality is element by element and in order, so ["a","b"] and ["b","a"] are
            // different requests.
            return Intrinsics.areEqual(productList, amazon.productList);
        }

        @Override
        public final int hashCode() {
            // The hash comes from the list's own hashCode, which depends on its contents. The list
            // must be non-null, and changing it after the request goes into a hashed collection
            // would change this value.
            return productList.hashCode();
        }

        @Override
        public final String toString() {
            return "Amazon(productList=" + productList + ")";
        }
    }

    public static final class Google extends ProductDetailRequest {

        private final List<String> productList;

        private final String type;

        /**
         * The constructor takes the type first and the list second, which is the reverse of the
         * field order and of toString.
         */
        public Google(
                final String type,
                final List<String> productList
        ) {
            this.productList = productList;
            this.type = type;
        }

        public final List<String> getProductList() {
            return productList;
        }

        public final String getType() {
            return type;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ProductDetailRequest.Google)) {
                return false;
            }
            final ProductDetailRequest.Google google = (ProductDetailRequest.Google) other;
            // Both the product list and the type must match, so the same ids asked for under two
            // different types give unequal requests.
            return Intrinsics.areEqual(productList, google.productList)
                    && Intrinsics.areEqual(type, google.type);
        }

        @Override
        public final int hashCode() {
            // Both fields must be non-null. For example, a list hash of 2 and a type hash of 3
            // give 2 * 31 + 3 = 65.
            final int hashCode = productList.hashCode() * 31;
            return type.hashCode() + hashCode;
        }

        @Override
        public final String toString() {
            return "Google(productList=" + productList + ", type=" + type + ")";
        }
    }
}
