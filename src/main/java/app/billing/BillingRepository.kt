/*
 * Looks up Google Play product details and turns billing responses and purchases into the
 * membership module's result, state and receipt types. queryProductDetails sends one request for a
 * list of product ids and converts a non-OK response code into an error through toState.
 * findProductDetails builds on it to fetch one product and pick the matching entry. toReceipts and
 * toState are mapping helpers that purchase flows call after launching billing.
 */
package app.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Queries product details through the billing client and maps billing responses to results.
 */
internal class BillingRepository(internal val client: MembershipBilling) {
    val scope = CoroutineScope(context = Dispatchers.Main)

    internal suspend fun findProductDetails(
        productId: String,
        productType: String,
    ): Result<ProductDetails> {
        // A lookup error from the query is passed on unchanged, so the caller sees the same state
        // as the query produced.
        val result = queryProductDetails(productIds = listOf(productId), productType = productType)
        if (result is Result.Error) {
            return Result.createError(result.error)
        }
        // The response may list other products, so the entry whose productId equals the requested
        // id is picked. If no entry matches, the result is InvalidItem rather than a success.
        val productDetails = (result as Result.Success<List<ProductDetails>>).data
            .find { productId == it.productId }
            ?: return Result.createError(State.InvalidItem)
        return Result.createSuccess(productDetails)
    }

    internal fun toReceipts(
        purchases: MutableList<Purchase>?,
        productType: String,
    ): IAPReceipts.Google {
        // A null purchase list gives receipts with an empty list. Each purchase contributes only
        // its first product id and is tagged with the productType passed in.
        val list = purchases?.map {
            with(it) {
                IAPReceipt.Google(products[0], purchaseToken, productType, orderId, purchaseTime, developerPayload)
            }
        }.orEmpty()
        return IAPReceipts.Google(IAPReceiptData.Google(list))
    }

    /**
     * Both SERVICE_DISCONNECTED and BILLING_UNAVAILABLE map to GoogleBillingUnavailable. Any code
     * not listed here, such as DEVELOPER_ERROR, becomes PurchaseUnavailable.
     */
    internal fun toState(responseCode: Int): State =
        when (responseCode) {
            BillingResponseCode.OK -> State.Ok
            BillingResponseCode.USER_CANCELED -> State.PurchaseUserCanceled
            BillingResponseCode.ITEM_ALREADY_OWNED -> State.ItemAlreadyPurchased
            BillingResponseCode.ITEM_NOT_OWNED -> State.GoogleItemNotOwned
            BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.BILLING_UNAVAILABLE,
            -> State.GoogleBillingUnavailable
            BillingResponseCode.ITEM_UNAVAILABLE -> State.InvalidItem

            else -> State.PurchaseUnavailable
        }

    // Queries product details for the given product ids from Google Play.
    internal suspend fun queryProductDetails(
        productIds: List<String>,
        productType: String,
    ): Result<List<ProductDetails>> {
        // Every requested id gets its own entry, and all entries share the single productType
        // argument.
        val productList = productIds.map {
            QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(it)
                .setProductType(productType)
                .build()
        }.toList()
        val response = client.queryProductDetails(
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
        )

        val responseCode = response.billingResult.responseCode
        // For example, a USER_CANCELED response returns an error carrying PurchaseUserCanceled.
        if (responseCode != BillingResponseCode.OK) {
            return Result.createError(toState(responseCode))
        }

        // A null productDetailsList on an OK response is reported as UnknownError.
        return Result.createSuccess(response.productDetailsList ?: return Result.createError(State.UnknownError))
    }
}
