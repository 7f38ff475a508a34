/*
 * Contract for store-side operations: listing purchases, fetching product details, buying and
 * registering a purchase. Each method is a Kotlin suspend function seen from Java, so it takes a
 * Continuation and returns either the Result or the coroutine-suspended marker.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.request.ProductDetailRequest;

public interface MarketRemote {
    Object fetchPurchases(Continuation<? super Result<?>> continuation);

    Object getProductDetails(ProductDetailRequest productDetailRequest, Continuation<? super Result<?>> continuation);

    Object purchase(PurchaseParams purchaseParams, Continuation<? super Result<?>> continuation);

    Object registerPurchase(PurchaseParams purchaseParams, Continuation<? super Result<?>> continuation);
}
