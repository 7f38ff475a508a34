// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

import java.util.List;

/** Details of a store product, as StandInStore makes them for the ids asked. */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType, String title, String name, String description,
            OneTimePurchaseOfferDetails oneTime, List<SubscriptionOfferDetails> subscription) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.name = name;
        this.description = description;
        this.oneTimePurchaseOfferDetails = oneTime;
        this.subscriptionOfferDetails = subscription;
    }

    public String getProductId() { return productId; }

    public String getProductType() { return productType; }

    public String getTitle() { return title; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return subscriptionOfferDetails; }

    public static final class OneTimePurchaseOfferDetails {
        private String formattedPrice = "";
        private long priceAmountMicros;
        private String priceCurrencyCode = "";

        /** price: the store's price list entry (type, formatted price, micros, currency), or null. */
        OneTimePurchaseOfferDetails(String[] price) {
            if (price != null) {
                formattedPrice = price[1];
                priceAmountMicros = Long.parseLong(price[2]);
                priceCurrencyCode = price[3];
            }
        }

        public String getFormattedPrice() { return formattedPrice; }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }

    public static final class SubscriptionOfferDetails {
        private String basePlanId = "";
        private String offerId;
        private String offerToken = "";

        /** price: the store's price list entry (type, formatted price, micros, currency, period), or null. */
        SubscriptionOfferDetails(String basePlanId, String offerToken, String[] price) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            if (price != null) {
                PricingPhase phase = new PricingPhase();
                phase.formattedPrice = price[1];
                phase.priceAmountMicros = Long.parseLong(price[2]);
                phase.priceCurrencyCode = price[3];
                phase.billingPeriod = price.length > 4 ? price[4] : "";
                pricingPhases.pricingPhaseList.add(phase);
            }
        }
        private List<String> offerTags = new java.util.ArrayList<>();
        private PricingPhases pricingPhases = new PricingPhases();

        public String getBasePlanId() { return basePlanId; }

        public String getOfferId() { return offerId; }

        public String getOfferToken() { return offerToken; }

        public List<String> getOfferTags() { return offerTags; }

        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private List<PricingPhase> pricingPhaseList = new java.util.ArrayList<>();

        public List<PricingPhase> getPricingPhaseList() { return pricingPhaseList; }
    }

    public static final class PricingPhase {
        private String formattedPrice = "";
        private long priceAmountMicros;
        private String priceCurrencyCode = "";
        private String billingPeriod = "";
        private int billingCycleCount;
        private int recurrenceMode;

        public String getFormattedPrice() { return formattedPrice; }

        public long getPriceAmountMicros() { return priceAmountMicros; }

        public String getPriceCurrencyCode() { return priceCurrencyCode; }

        public String getBillingPeriod() { return billingPeriod; }

        public int getBillingCycleCount() { return billingCycleCount; }

        public int getRecurrenceMode() { return recurrenceMode; }
    }
}
