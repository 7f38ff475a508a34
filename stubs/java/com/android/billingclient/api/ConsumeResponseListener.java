// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
