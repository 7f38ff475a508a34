/*
 * Queries product details on the IO dispatcher and reports them as ProductDetail.Google values
 * through the optional callback. The client's response code picks the outcome. On success, each
 * product is reduced to a single price, taken from its subscription offer or, failing that, from
 * its one-time offer.
 */
package app.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.ProductDetail
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ProductDetailParams

internal suspend fun BillingRepository.fetchProductDetails(params: ProductDetailParams.Google) {

    val response = withContext(Dispatchers.IO) {
        this@fetchProductDetails.queryProductDetails(params)
    }
    val billingResult = response.billingResult
    val code: Int = billingResult.responseCode
    // Only raw code 0 is treated as success. Any other code is reported as InvalidItem, without
    // going through toState.
    when (code) {
        0 -> {
            val productDetailsList = response.productDetailsList
            // A success code with no list is reported as UnknownError.
            if (productDetailsList != null) {
                val productDetails: List<ProductDetail> =
                    productDetailsList.map { productDetails ->
                        val offer = productDetails.subscriptionOfferDetails?.firstOrNull()
                        val offers = offer?.pricingPhases
                        val offerPriceDetail = offers?.pricingPhaseList?.firstOrNull()
                        val offerResult =
                            offerPriceDetail?.priceCurrencyCode ?: productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""

                        // Each field falls back when neither source has it. A product with no
                        // offers yields price "", micros 0 and currency "", and the billing period
                        // comes only from a subscription phase.
                        ProductDetail.Google(
                            offerPriceDetail?.formattedPrice
                                ?: (productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""),
                            offerPriceDetail?.priceAmountMicros
                                ?: (productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L),
                            offerResult,
                            productDetails.productId,
                            offerPriceDetail?.billingPeriod ?: "",
                            productDetails.title,
                            productDetails.productType
                        )
                    }
                params.callback?.invoke(Result.success(productDetails))
            } else {
                params.callback?.invoke(Result.error(State.UnknownError))
            }
        }
        else -> {
            params.callback?.invoke(Result.error(State.InvalidItem))
        }
    }
}
