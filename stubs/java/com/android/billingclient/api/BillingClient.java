// Stand-in for Google Play Billing Library 7 (com.android.billingclient:billing, not served by
// the registry): only the members this app calls. Its store is StandInStore: it connects and
// answers product details, but a purchase goes unpaid, so nothing is bought or owned (unpaid),
// unless a test sets the store to paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Connects without waiting: each call answers its listener on the calling thread before it
 * returns, where the real client works asynchronously, and all calls go to StandInStore instead of
 * Google Play.
 */
public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {}
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {}
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";

        private FeatureType() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract int getConnectionState();

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the params, and build does not require this call, unlike the real builder, which
         * rejects a client without pending purchases enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new StoreClient(listener);
        }
    }

    /** The only client there is: a connection to StandInStore. */
    private static final class StoreClient extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private int state = ConnectionState.DISCONNECTED;

        StoreClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override public int getConnectionState() { return state; }

        @Override public boolean isReady() { return state == ConnectionState.CONNECTED; }

        /**
         * Moves straight to CONNECTED and never calls onBillingServiceDisconnected, unlike the
         * real client, which connects in the background.
         */
        @Override public void startConnection(BillingClientStateListener l) {
            state = ConnectionState.CONNECTED;
            l.onBillingSetupFinished(StandInStore.result(BillingResponseCode.OK, ""));
        }

        @Override public void endConnection() { state = ConnectionState.CLOSED; }

        @Override public BillingResult isFeatureSupported(String feature) {
            return isReady() ? StandInStore.result(BillingResponseCode.OK, "")
                    : StandInStore.result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }

        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!isReady()) {
                return StandInStore.result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
            }
            // The flow starts (OK); how it ends goes to the purchases listener, as in the real client.
            StandInStore.purchase(activity, params, listener);
            return StandInStore.result(BillingResponseCode.OK, "");
        }

        /**
         * Answers even when not connected, where the real client reports SERVICE_DISCONNECTED.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            l.onProductDetailsResponse(StandInStore.result(BillingResponseCode.OK, ""), StandInStore.productDetails(p));
        }

        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {
            l.onQueryPurchasesResponse(StandInStore.result(BillingResponseCode.OK, ""), StandInStore.owned(p.getProductType()));
        }

        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
            l.onAcknowledgePurchaseResponse(StandInStore.acknowledge(p.getPurchaseToken()));
        }

        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            l.onConsumeResponse(StandInStore.consume(p.getPurchaseToken()), p.getPurchaseToken());
        }
    }
}
