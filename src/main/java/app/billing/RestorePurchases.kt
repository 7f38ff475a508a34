/*
 * Asks the client for owned purchases, which come back as a map of results, and reports them as
 * Google receipts through the optional callback. A null map reports PurchaseUnavailable. If any
 * entry has a nonzero response code, an error state is returned instead of receipts. Otherwise
 * every purchase from every entry is flattened into one receipt list.
 */
package app.billing

import android.text.TextUtils
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams

internal suspend fun BillingRepository.restorePurchases(params: RestoreParams.Google) {
    val purchases = client.queryPurchases()
    if (purchases != null) {
        val errorResult = purchases.values
            .filter { it.billingResult.responseCode != 0 }
        val googleResult = if (errorResult.isEmpty()) {
            val list = purchases.map { entry ->
                entry.value.purchasesList.map { purchase ->
                    val json = org.json.JSONObject(purchase.originalJson)
                    // Only the first product id of each purchase is kept, and the entry's map key
                    // is attached to every receipt from that entry.
                    IAPReceipt.Google(
                        purchase.products[0],
                        purchase.purchaseToken,
                        entry.key,
                        // an empty order id is passed on as null
                        json.optString("orderId").takeUnless { TextUtils.isEmpty(it) },
                        json.optLong("purchaseTime"),
                        json.optString("developerPayload")
                    )
                }
            }.flatten()
            val googleData = IAPReceiptData.Google(list)
            Result.success<IAPReceipts>(IAPReceipts.Google(googleData))
        } else {
            // When several entries fail, only the first one's code is mapped through toState and
            // reported.
            val stateId = errorResult.first().billingResult.responseCode
            Result.error<IAPReceipts>(toState(stateId))
        }
        params.callback?.invoke(googleResult)
    } else {
        params.callback?.invoke(
            Result.error(
                State.PurchaseUnavailable
            )
        )
    }
}
