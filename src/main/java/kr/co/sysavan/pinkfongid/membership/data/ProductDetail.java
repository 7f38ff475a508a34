/*
 * Describes a store product's price and subscription period behind three abstract getters, with
 * one concrete subclass per store. Google is immutable: its constructor sets all of its fields
 * once, adding an amount held as a long, a currency code, a title and a type to the common data.
 * Amazon keeps four private, non-final fields and declares no constructor of its own. Both
 * subclasses use value equality over their fields, so two instances with the same data compare
 * equal and hash alike, and each nests its own SubscriptionPeriod enum.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProductDetail {

    /**
     * ProductKt.attachDetails compares this id with a Product's in-app product ids to decide which
     * slot this detail fills.
     */
    public abstract String getProductId();

    public abstract String getPrice();

    public abstract String getSubscriptionPeriod();

    public static final class Google extends ProductDetail {

        private final String price;

        private final long priceAmountMicros;

        private final String priceCurrencyCode;

        private final String productId;

        private final String subscriptionPeriod;

        private final String title;

        private final String type;

        /**
         * All seven values are stored as given with no checks; hashCode later calls hashCode on
         * each String field, so those must be non-null for hashing to work.
         */
        public Google(String price, long priceAmountMicros, String priceCurrencyCode, String productId, String subscriptionPeriod, String title, String type) {
            this.price = price;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.productId = productId;
            this.subscriptionPeriod = subscriptionPeriod;
            this.title = title;
            this.type = type;
        }

        @Override
        public String getProductId() {
            return productId;
        }

        @Override
        public String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        @Override
        public String getPrice() {
            return price;
        }

        /**
         * Period codes for Google products; the class itself keeps the period as a plain String,
         * and nothing here converts between the two.
         */
        public enum SubscriptionPeriod {
            P1W,
            P1M,
            P2M,
            P3M,
            P6M,
            P1Y
        }

        /**
         * Only Google exposes this numeric amount; the base class offers just the price String.
         */
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        /**
         * Folds the seven fields in declaration order with the multiplier 31, over the same fields
         * equals compares, so equal instances hash alike; each String field is dereferenced, so a
         * null one throws NullPointerException.
         */
        @Override
        public int hashCode() {
            int result = price.hashCode();
            result = result * 31 + Long.hashCode(priceAmountMicros);
            result = result * 31 + priceCurrencyCode.hashCode();
            result = result * 31 + productId.hashCode();
            result = result * 31 + subscriptionPeriod.hashCode();
            result = result * 31 + title.hashCode();
            result = result * 31 + type.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Google(" +
                    "price=" + price + ", " +
                    "priceAmountMicros=" + priceAmountMicros + ", " +
                    "priceCurrencyCode=" + priceCurrencyCode + ", " +
                    "productId=" + productId + ", " +
                    "subscriptionPeriod=" + subscriptionPeriod + ", " +
                    "title=" + title + ", " +
                    "type=" + type +
                    ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // instanceof also rejects null and any Amazon detail, so a Google never equals an
            // Amazon even when their ids match.
            if (!(other instanceof Google)) return false;

            Google google = (Google) other;

            // Intrinsics.areEqual treats two nulls as equal, so the String comparisons are
            // null-safe, while the long is compared directly with !=.
            if (!Intrinsics.areEqual(price, google.price)) return false;
            if (priceAmountMicros != google.priceAmountMicros) return false;
            if (!Intrinsics.areEqual(priceCurrencyCode, google.priceCurrencyCode)) return false;
            if (!Intrinsics.areEqual(productId, google.productId)) return false;
            if (!Intrinsics.areEqual(subscriptionPeriod, google.subscriptionPeriod)) return false;
            if (!Intrinsics.areEqual(title, google.title)) return false;
            if (!Intrinsics.areEqual(type, google.type)) return false;

            return true;
        }
    }

    public static final class Amazon extends ProductDetail {

        private String productId;

        private String price;

        private String type;

        private String subscriptionPeriod;

        @Override
        public String getProductId() {
            return productId;
        }

        @Override
        public String getSubscriptionPeriod() {
            return subscriptionPeriod;
        }

        @Override
        public String getPrice() {
            return price;
        }

        /**
         * Maps each period code to a label, for example P1Y to "Annual"; getPeriod returns that
         * label.
         */
        public enum SubscriptionPeriod {
            P1M("Monthly"),
            P1Y("Annual");

            private final String period;

            SubscriptionPeriod(String period) {
                this.period = period;
            }

            public final String getPeriod() {
                return period;
            }
        }

        /**
         * Same scheme as Google over the four fields; a null field throws NullPointerException
         * here.
         */
        @Override
        public int hashCode() {
            int result = productId.hashCode();
            result = result * 31 + price.hashCode();
            result = result * 31 + type.hashCode();
            result = result * 31 + subscriptionPeriod.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Amazon(" +
                    "productId=" + productId + ", " +
                    "price=" + price + ", " +
                    "type=" + type + ", " +
                    "subscriptionPeriod=" + subscriptionPeriod +
                    ")";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Rejects null and any non-Amazon detail, including a Google one.
            if (!(other instanceof Amazon)) return false;

            Amazon amazon = (Amazon) other;

            if (!Intrinsics.areEqual(productId, amazon.productId)) return false;
            if (!Intrinsics.areEqual(price, amazon.price)) return false;
            if (!Intrinsics.areEqual(type, amazon.type)) return false;
            if (!Intrinsics.areEqual(subscriptionPeriod, amazon.subscriptionPeriod)) return false;

            return true;
        }
    }
}
