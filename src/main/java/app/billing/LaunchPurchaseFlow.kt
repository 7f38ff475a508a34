/*
 * Starts a purchase for one product. It first looks up the product's details, builds billing flow
 * parameters holding only that product, and launches the flow on the given activity. The response
 * code is then mapped to a result carrying receipts or an error state, which goes to the optional
 * callback.
 */
package app.billing

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams

internal suspend fun BillingRepository.launchPurchaseFlow(consume: MarketPurchaseParams.Google.NonConsume) {
    val findProductDetailsResult = findProductDetails(
        productId = consume.sku,
        productType = consume.type
    )

    // A lookup failure is passed straight to the callback, and the return skips the launch.
    if(findProductDetailsResult is Result.Error){
        consume.callback?.invoke(Result.createError(findProductDetailsResult.error))
        return
    }

    // The cast assumes any non-Error result is a Success holding ProductDetails. Another subtype
    // would throw ClassCastException.
    val productDetails = (findProductDetailsResult as Result.Success<ProductDetails>).data
    val productDetailsParamsList = listOf(
        BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()
    )

    val billingFlowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productDetailsParamsList)
        .build()

    val billingResult = client.launchBillingFlow(consume.activity, billingFlowParams)

    val code: Int = billingResult.billingResult.responseCode
    val request: Result<out IAPReceipts> = when (toState(code)) {
        State.Ok -> {
            when (billingResult.billingResult.responseCode) {
                0 -> {
                    val purchases = billingResult.purchases
                    // Receipts are built from the purchases returned by the launch, using the
                    // requested product type.
                    val receiptData = toReceipts(purchases = purchases, productType = consume.type)
                    Result.success(receiptData)
                }
                else -> {
                    val state = toState(billingResult.billingResult.responseCode)
                    Result.error(
                        state
                    )
                }
            }
        }
        else -> {
            Result.error(
                toState(code)
            )
        }
    }

    consume.callback?.invoke(request)
}
