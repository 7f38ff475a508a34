package kr.co.sysavan.pinkfongid.membership.data.source.remote.market;

import E6.d_2;

import G6.c_2;

import app.membership.market.PurchaseContinuation;

import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.request.ProductDetailRequest;

/**
 * Each method returns Object and takes a continuation last. This is the Java-side form of a Kotlin
 * suspend function, so results may arrive later.
 */
public interface MarketRemote {
    Object fetchOwnedItems(String str, d_2 continuation);

    Object fetchPurchases(c_2 continuation);

    Object getProductDetail(ProductDetailRequest productDetailRequest, c_2 continuation);

    Object purchase(PurchaseParams purchaseParams, PurchaseContinuation purchaseContinuation);

    Object registerPurchase(PurchaseParams purchaseParams, c_2 continuation);
}
