// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. It has no store behind it, so every answer is
// "billing unavailable" and nothing is ever bought or owned (unpaid).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
