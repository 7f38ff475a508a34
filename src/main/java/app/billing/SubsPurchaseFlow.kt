/*
 * Runs a Google Play subscription purchase and reports its outcome through the callback in the
 * purchase params. It fetches the product details for the subscription's sku, builds billing flow
 * params from them and, when an old receipt is present, replaces that subscription with time
 * proration. It then launches the flow through the repository's client and maps the response code
 * to a result. Every path that reaches a result hands it to the callback; when the callback is
 * null, the outcome is dropped.
 */
package app.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams

internal class SubsPurchaseFlow(
    private val repository: BillingRepository,
    private val subs: MarketPurchaseParams.Google.Subs,
) {
    suspend operator fun invoke() {
        val found = repository.findProductDetails(subs.sku, subs.type)
        // When the lookup fails, the billing flow is never launched and the callback gets the
        // lookup's error state.
        if (found is Result.Error<*>) {
            subs.callback?.invoke(Result.createError(found.error))
            return
        }
        val productDetails = (found as Result.Success<ProductDetails>).data
        // The token comes from the first listed offer. When subscriptionOfferDetails is null, an
        // empty token is used instead.
        val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken.orEmpty()
        val params = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )
        val receipt = subs.oldReceipt
        val builder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(params)
        if (receipt != null) {
            // Replace the old subscription, crediting its remaining time.
            builder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(receipt.token)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
                    )
                    .build()
            )
        }
        val flowParams = builder.build()
        val result = repository.client.launchBillingFlow(subs.activity, flowParams)
        val response = result.billingResult
        val responseCode = response.responseCode
        val state = repository.toState(responseCode)
        // Only an OK code yields State.Ok, and in that case the launch result's purchases become
        // receipts tagged with the subscription type. Any other code becomes an error with its
        // mapped state, for example ITEM_ALREADY_OWNED gives ItemAlreadyPurchased.
        val flowResult: Result<out IAPReceipts> = when (state) {
            State.Ok ->
                if (responseCode != BillingResponseCode.OK) {
                    Result.createError(repository.toState(responseCode))
                } else {
                    Result.createSuccess(repository.toReceipts(result.purchases, subs.type))
                }
            else -> Result.createError(state)
        }
        subs.callback?.invoke(flowResult)
    }
}
