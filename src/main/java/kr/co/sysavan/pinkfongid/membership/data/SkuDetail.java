/*
 * Models a store item's details as an abstract SkuDetail that exposes a SKU and a price, with one
 * concrete Google variant holding seventeen immutable fields. Google objects come from a full
 * constructor that rejects null for eight required fields, or from a mask constructor that swaps
 * in defaults before delegating to it; the no-argument constructor sets every mask bit. Value
 * semantics come from equals, hashCode and toString, each covering all seventeen fields in
 * declaration order. The nested SubscriptionPeriod enum turns a period constant into a display
 * label built from string resources, and some periods add a numeric prefix only when the language
 * is exactly "ko".
 */
package kr.co.sysavan.pinkfongid.membership.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import kr.co.sysavan.torveno123numbers.R;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

/**
 * Common supertype whose two abstract getters are the only members shared by every variant;
 * Google's overrides return its stored sku and price fields.
 */
public abstract class SkuDetail
{
    public abstract String getSku();

    public abstract String getPrice();

    /**
     * The marker constructor below only delegates here and ignores its argument, so subclasses
     * reach this through it by passing null.
     */
    private SkuDetail() {}

    public SkuDetail(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Google extends SkuDetail
    {
        /**
         * Only freeTrialPeriod, iconUrl, introductoryPrice, introductoryPricePeriod and
         * subscriptionPeriod may hold null; the other reference fields are checked non-null in the
         * full constructor.
         */
        private final String description;
        private final String freeTrialPeriod;
        private final String iconUrl;
        private final String introductoryPrice;
        /**
         * Amounts are longs in micros; the mask constructor defaults the introductory amount to 0
         * but the original and current amounts to -1.
         */
        private final long introductoryPriceAmountMicros;
        private final int introductoryPriceCycles;
        private final String introductoryPricePeriod;
        private final String originalJson;
        private final String originalPrice;
        private final long originalPriceAmountMicros;
        private final String price;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String sku;
        private final String subscriptionPeriod;
        private final String title;
        private final String type;

        @Override
        public String getSku() {
            return this.sku;
        }

        @Override
        public String getPrice() {
            return this.price;
        }

        /**
         * Returns -1 when the object was built with the price-amount mask bit set, so callers
         * cannot treat every value as a real amount.
         */
        public final long getPriceAmountMicros() {
            return this.priceAmountMicros;
        }

        /**
         * May be null, since the constructor stores this field without a check and its mask
         * default is null.
         */
        public final String getSubscriptionPeriod() {
            return this.subscriptionPeriod;
        }

        public final String getType() {
            return this.type;
        }

        /**
         * Full constructor that assigns every field as given, with no conversion or range check on
         * the numeric values.
         */
        public Google(String description, String freeTrialPeriod, String iconUrl, String introductoryPrice, long introductoryPriceAmountMicros, int introductoryPriceCycles, String introductoryPricePeriod, String originalJson, String originalPrice, long originalPriceAmountMicros, String price, long priceAmountMicros, String priceCurrencyCode, String sku, String subscriptionPeriod, String title, String type) {
            super((DefaultConstructorMarker)null);
            // Each of the eight checks throws on a null argument, and all of them run before any
            // field is assigned.
            Intrinsics.checkParameterIsNotNull(description, "description");
            Intrinsics.checkParameterIsNotNull(originalJson, "originalJson");
            Intrinsics.checkParameterIsNotNull(originalPrice, "originalPrice");
            Intrinsics.checkParameterIsNotNull(price, "price");
            Intrinsics.checkParameterIsNotNull(priceCurrencyCode, "priceCurrencyCode");
            Intrinsics.checkParameterIsNotNull(sku, "sku");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(type, "type");
            this.description = description;
            // Optional fields are stored without checks, so null passes through unchanged.
            this.freeTrialPeriod = freeTrialPeriod;
            this.iconUrl = iconUrl;
            this.introductoryPrice = introductoryPrice;
            this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
            this.introductoryPriceCycles = introductoryPriceCycles;
            this.introductoryPricePeriod = introductoryPricePeriod;
            this.originalJson = originalJson;
            this.originalPrice = originalPrice;
            this.originalPriceAmountMicros = originalPriceAmountMicros;
            this.price = price;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.sku = sku;
            this.subscriptionPeriod = subscriptionPeriod;
            this.title = title;
            this.type = type;
        }

        // Each set bit of the mask replaces the matching argument with its default value
        public Google(String description, String freeTrialPeriod, String iconUrl, String introductoryPrice, long introductoryPriceAmountMicros, int introductoryPriceCycles, String introductoryPricePeriod, String originalJson, String originalPrice, long originalPriceAmountMicros, String price, long priceAmountMicros, String priceCurrencyCode, String sku, String subscriptionPeriod, String title, String type, int mask, DefaultConstructorMarker marker) {
            // For example, mask 3072 (1024 plus 2048) replaces price with "" and priceAmountMicros
            // with -1 and keeps the rest; because required strings default to "", a null passed in
            // a masked slot never reaches the non-null checks.
            this((mask & 1) != 0 ? "" : description,
                    (mask & 2) != 0 ? (String)null : freeTrialPeriod,
                    (mask & 4) != 0 ? (String)null : iconUrl,
                    (mask & 8) != 0 ? (String)null : introductoryPrice,
                    (mask & 16) != 0 ? 0L : introductoryPriceAmountMicros,
                    (mask & 32) != 0 ? 0 : introductoryPriceCycles,
                    (mask & 64) != 0 ? (String)null : introductoryPricePeriod,
                    (mask & 128) != 0 ? "" : originalJson,
                    (mask & 256) != 0 ? "" : originalPrice,
                    (mask & 512) != 0 ? -1L : originalPriceAmountMicros,
                    (mask & 1024) != 0 ? "" : price,
                    (mask & 2048) != 0 ? -1L : priceAmountMicros,
                    (mask & 4096) != 0 ? "" : priceCurrencyCode,
                    (mask & 8192) != 0 ? "" : sku,
                    (mask & 16384) != 0 ? (String)null : subscriptionPeriod,
                    (mask & 0x8000) != 0 ? "" : title,
                    (mask & 0x10000) != 0 ? "" : type);
        }

        /**
         * 131071 is 2^17 - 1, setting all seventeen bits, so every null passed here is discarded:
         * required strings become "", optional ones null, introductory amount and cycles 0, and
         * original and current micros -1.
         */
        public Google() {
            this((String)null, (String)null, (String)null, (String)null, 0L, 0, (String)null, (String)null, (String)null, 0L, (String)null, 0L, (String)null, (String)null, (String)null, (String)null, (String)null, 131071, (DefaultConstructorMarker)null);
        }

        @Override
        public String toString() {
            // Reads price and sku through their getters rather than the fields; for Google both
            // return the same stored values.
            StringBuilder builder = (new StringBuilder()).append("Google(description=").append(this.description).append(", freeTrialPeriod=").append(this.freeTrialPeriod).append(", iconUrl=").append(this.iconUrl).append(", introductoryPrice=").append(this.introductoryPrice).append(", introductoryPriceAmountMicros=").append(this.introductoryPriceAmountMicros).append(", introductoryPriceCycles=").append(this.introductoryPriceCycles).append(", introductoryPricePeriod=").append(this.introductoryPricePeriod).append(", originalJson=").append(this.originalJson).append(", originalPrice=").append(this.originalPrice).append(", originalPriceAmountMicros=").append(this.originalPriceAmountMicros).append(", price=").append(this.getPrice()).append(", priceAmountMicros=").append(this.priceAmountMicros).append(", priceCurrencyCode=").append(this.priceCurrencyCode).append(", sku=").append(this.getSku()).append(", subscriptionPeriod=").append(this.subscriptionPeriod).append(", title=").append(this.title).append(", type=");
            return builder.append(this.type).append(")").toString();
        }

        @Override
        public int hashCode() {
            String description = this.description;
            // Each step adds one field's hash to the running total and multiplies by 31, with null
            // counting as 0; the last field is added without a final multiplication.
            int result = (description != null ? description.hashCode() : 0) * 31;
            String freeTrialPeriod = this.freeTrialPeriod;
            result = (result + (freeTrialPeriod != null ? freeTrialPeriod.hashCode() : 0)) * 31;
            String iconUrl = this.iconUrl;
            result = (result + (iconUrl != null ? iconUrl.hashCode() : 0)) * 31;
            String introductoryPrice = this.introductoryPrice;
            result = (result + (introductoryPrice != null ? introductoryPrice.hashCode() : 0)) * 31;
            long introductoryPriceAmountMicros = this.introductoryPriceAmountMicros;
            // A long is folded to an int by XORing its high and low 32-bit halves: 0x100000002
            // gives 1 XOR 2 = 3, and the default -1 gives 0.
            result = ((result + (int) (introductoryPriceAmountMicros ^ introductoryPriceAmountMicros >>> 32)) * 31
                    + this.introductoryPriceCycles) * 31;
            String introductoryPricePeriod = this.introductoryPricePeriod;
            result = (result + (introductoryPricePeriod != null ? introductoryPricePeriod.hashCode() : 0)) * 31;
            String originalJson = this.originalJson;
            result = (result + (originalJson != null ? originalJson.hashCode() : 0)) * 31;
            String originalPrice = this.originalPrice;
            result = (result + (originalPrice != null ? originalPrice.hashCode() : 0)) * 31;
            long originalPriceAmountMicros = this.originalPriceAmountMicros;
            String price = this.getPrice();
            // Two fields are merged in one step here, keeping the same order that equals compares
            // them in.
            result = ((result + (int) (originalPriceAmountMicros ^ originalPriceAmountMicros >>> 32)) * 31
                    + (price != null ? price.hashCode() : 0)) * 31;
            long priceAmountMicros = this.priceAmountMicros;
            String priceCurrencyCode = this.priceCurrencyCode;
            result = ((result + (int) (priceAmountMicros ^ priceAmountMicros >>> 32)) * 31
                    + (priceCurrencyCode != null ? priceCurrencyCode.hashCode() : 0)) * 31;
            String sku = this.getSku();
            result = (result + (sku != null ? sku.hashCode() : 0)) * 31;
            String subscriptionPeriod = this.subscriptionPeriod;
            result = (result + (subscriptionPeriod != null ? subscriptionPeriod.hashCode() : 0)) * 31;
            String title = this.title;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            String type = this.type;
            return result + (type != null ? type.hashCode() : 0);
        }

        @Override
        public boolean equals(Object o) {
            // Identity returns true without comparing fields; otherwise a non-Google argument,
            // including null, or the first differing field returns false, and Intrinsics.areEqual
            // treats two nulls as equal, matching the null-as-0 rule in hashCode.
            if(this != o) {
                SkuDetail.Google other;
                if(!(o instanceof SkuDetail.Google) || !Intrinsics.areEqual(this.description, (other = (SkuDetail.Google)o).description) || !Intrinsics.areEqual(this.freeTrialPeriod, other.freeTrialPeriod) || !Intrinsics.areEqual(this.iconUrl, other.iconUrl) || !Intrinsics.areEqual(this.introductoryPrice, other.introductoryPrice) || this.introductoryPriceAmountMicros != other.introductoryPriceAmountMicros || this.introductoryPriceCycles != other.introductoryPriceCycles || !Intrinsics.areEqual(this.introductoryPricePeriod, other.introductoryPricePeriod) || !Intrinsics.areEqual(this.originalJson, other.originalJson) || !Intrinsics.areEqual(this.originalPrice, other.originalPrice) || this.originalPriceAmountMicros != other.originalPriceAmountMicros || !Intrinsics.areEqual(this.getPrice(), other.getPrice()) || this.priceAmountMicros != other.priceAmountMicros || !Intrinsics.areEqual(this.priceCurrencyCode, other.priceCurrencyCode) || !Intrinsics.areEqual(this.getSku(), other.getSku()) || !Intrinsics.areEqual(this.subscriptionPeriod, other.subscriptionPeriod) || !Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.type, other.type)) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Constant names follow ISO 8601 duration form; each constant supplies its own formatLabel
         * body.
         */
        public static enum SubscriptionPeriod
        {
            /**
             * Returns an empty label for every language, after the same null checks as the other
             * constants.
             */
            P1W(null) {
                @Override
                public String formatLabel(Context context, String language) {
                    Intrinsics.checkParameterIsNotNull(context, "context");
                    Intrinsics.checkParameterIsNotNull(language, "language");
                    return "";
                }
            },

            /**
             * Uses the month resource alone for every language, with no numeric prefix.
             */
            P1M(null) {
                @Override
                public String formatLabel(Context context, String language) {
                    Intrinsics.checkParameterIsNotNull(context, "context");
                    Intrinsics.checkParameterIsNotNull(language, "language");
                    return UiExtensionsKt.getStringRes(context, R.string.month);
                }
            },

            P2M(null) {
                @Override
                public String formatLabel(Context context, String language) {
                    Intrinsics.checkParameterIsNotNull(context, "context");
                    Intrinsics.checkParameterIsNotNull(language, "language");
                    // With language "ko" the result is "2" followed by the month resource text;
                    // with "en" it is the month text alone. The comparison is exact, so "KO" or
                    // "ko-KR" get no prefix.
                    return (Intrinsics.areEqual(language, "ko")?"2":"")+UiExtensionsKt.getStringRes(context, R.string.month);
                }
            },

            P3M(null) {
                @Override
                public String formatLabel(Context context, String language) {
                    Intrinsics.checkParameterIsNotNull(context, "context");
                    Intrinsics.checkParameterIsNotNull(language, "language");
                    // Same rule as the two-month case with the prefix "3".
                    return (Intrinsics.areEqual(language, "ko")?"3":"")+UiExtensionsKt.getStringRes(context, R.string.month);
                }
            },

            P6M(null) {
                @Override
                public String formatLabel(Context context, String language) {
                    Intrinsics.checkParameterIsNotNull(context, "context");
                    Intrinsics.checkParameterIsNotNull(language, "language");
                    // Same rule with the prefix "6".
                    return (Intrinsics.areEqual(language, "ko")?"6":"")+UiExtensionsKt.getStringRes(context, R.string.month);
                }
            },

            P1Y(null) {
                @Override
                public String formatLabel(Context context, String language) {
                    Intrinsics.checkParameterIsNotNull(context, "context");
                    Intrinsics.checkParameterIsNotNull(language, "language");
                    // Uses the year resource instead of month, prefixed with "1" only for "ko".
                    return (Intrinsics.areEqual(language, "ko")?"1":"")+UiExtensionsKt.getStringRes(context, R.string.year);
                }
            };

            /**
             * Every constant checks both arguments for null and throws before building a label.
             */
            public abstract String formatLabel(Context context, String language);

            /**
             * The marker argument is ignored; each constant passes null.
             */
            private SubscriptionPeriod(DefaultConstructorMarker marker) {
            }
        }
    }
}
