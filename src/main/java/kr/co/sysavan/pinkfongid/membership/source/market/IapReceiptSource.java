/*
 * Contract for the store billing side: suspending calls that return in-app receipts, either the
 * existing ones or those from a new purchase, plus details for requested SKUs, each wrapped in a
 * Result.
 */
package kr.co.sysavan.pinkfongid.membership.source.market;

import kotlin.coroutines.Continuation;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest;

public interface IapReceiptSource {
    Object getReceipts(Continuation<? super Result<? extends IAPReceipts>> continuation);
    <T extends PurchaseParams> Object purchaseReceipt(T params, Continuation<? super Result<? extends IAPReceipts>> continuation);
    <T extends SkuDetailRequest> Object getSkuDetails(T request, Continuation<? super Result<? extends List<? extends SkuDetail>>> continuation) throws Throwable;
}
