/*
 * Declares the store-side billing operations: buying, restoring, consuming and looking up product
 * details. Each takes one parameter object and returns nothing, so any result has to travel
 * outside the return value.
 */
package kr.co.sysavan.pinkfongid.membership;

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams;

public interface MarketBillingService {
    void purchase(MarketPurchaseParams params);

    void restore(RestoreParams params);

    void consume(ConsumeParams params);

    void querySkuDetails(SkuDetailParams params);
}
