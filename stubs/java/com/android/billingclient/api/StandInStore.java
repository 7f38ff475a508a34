// Stand-in for the Google Play store behind Play Billing (not Play's code): the store every
// BillingClient of the stand-in talks to. It answers product details for the ids asked, keeps the
// purchases it has sold, and signs each as Play does (SHA1withRSA over the purchase JSON, with its
// own key: publicKey()). It is unpaid: a purchase flow ends as the user leaving it unpaid
// (USER_CANCELED), so nothing is bought or owned. Only a test may set it to paid (setPaid), and then
// a flow sells the product.
package com.android.billingclient.api;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInStore {

    private static boolean paid;
    private static KeyPair keys;
    private static int orders;
    private static java.util.Properties prices;
    /** The purchases owned, by purchase token. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    /** The product type of each owned purchase, by purchase token. */
    private static final Map<String, String> types = new LinkedHashMap<>();

    private StandInStore() {
    }

    /** For tests only: whether a purchase flow is paid (true) or left unpaid (false, the default). */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The store's public key (Base64 X.509), with which the purchases it sells are signed. */
    public static synchronized String publicKey() {
        return Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());
    }

    private static KeyPair keys() {
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /**
     * One product per id asked, of the type asked; subscriptions with one base-plan offer. A product
     * of the store's price list (stubs/server/store/prices.properties) is answered only for its own
     * type, with its price; any other id, unpriced.
     */
    static List<ProductDetails> productDetails(QueryProductDetailsParams params) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            String id = product.getProductId();
            String type = product.getProductType();
            boolean subs = BillingClient.ProductType.SUBS.equals(type);
            String[] price = price(id);
            if (price != null && !price[0].equals(type)) {
                continue;
            }
            list.add(new ProductDetails(id, type, id, id, id,
                    subs ? null : new ProductDetails.OneTimePurchaseOfferDetails(price),
                    subs ? Collections.singletonList(new ProductDetails.SubscriptionOfferDetails(id, "offer-" + id, price)) : null));
        }
        return list;
    }

    /** The price list's entry of a product (type, formatted price, micros, currency[, period]), or null. */
    private static synchronized String[] price(String id) {
        if (prices == null) {
            prices = new java.util.Properties();
            String hosts = System.getProperty("jdk.net.hosts.file");
            if (hosts != null) {
                java.io.File file = new java.io.File(new java.io.File(hosts).getAbsoluteFile().getParentFile(), "store/prices.properties");
                try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
                    prices.load(in);
                } catch (java.io.IOException e) {
                    // no price list: every product is unpriced
                }
            }
        }
        String entry = prices.getProperty(id);
        return entry == null ? null : entry.trim().split("\\s+");
    }

    /** Runs a purchase flow: unpaid it ends as USER_CANCELED; paid it sells the product. */
    static synchronized void purchase(Activity activity, BillingFlowParams params, PurchasesUpdatedListener listener) {
        ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
        if (!paid) {
            System.out.println("[store] " + product.getProductId() + ": left unpaid (user canceled)");
            listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED, "unpaid"), null);
            return;
        }
        String type = product.getProductType();
        if (BillingClient.ProductType.INAPP.equals(type)) {
            for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
                if (entry.getValue().getProducts().contains(product.getProductId())) {
                    listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "owned"), null);
                    return;
                }
            }
        }
        BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
        if (update != null) {
            owned.remove(update.getOldPurchaseToken());
            types.remove(update.getOldPurchaseToken());
        }
        orders++;
        String token = "stand-in-token-" + orders + "-" + product.getProductId();
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-" + orders)
                    .put("packageName", activity.getPackageName())
                    .put("productId", product.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("autoRenewing", BillingClient.ProductType.SUBS.equals(type))
                    .put("acknowledged", false);
            purchase = signed(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, purchase);
        types.put(token, type);
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        listener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK, ""), bought);
    }

    private static Purchase signed(String json) throws JSONException {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys().getPrivate());
            signature.update(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.getEncoder().encodeToString(signature.sign()));
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The owned purchases of a product type. */
    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
            if (types.get(entry.getKey()).equals(productType)) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    static synchronized BillingResult acknowledge(String token) {
        Purchase purchase = owned.get(token);
        if (purchase == null) {
            return result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        }
        try {
            owned.put(token, signed(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result(BillingClient.BillingResponseCode.OK, "");
    }

    static synchronized BillingResult consume(String token) {
        if (owned.remove(token) == null) {
            return result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        }
        types.remove(token);
        return result(BillingClient.BillingResponseCode.OK, "");
    }
}
