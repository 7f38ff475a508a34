/*
 * Runs Google Play Billing work (product lookup, purchase, consume and purchase-history restore)
 * through a BillingClientLifecycle and reports each outcome as a Result through the request's
 * optional callback. Each public method launches a coroutine on a main-thread scope and moves some
 * lifecycle calls to Dispatchers.IO. Response codes are checked with isSuccessCode and turned into
 * State values by toState, and Play purchase or history records become IAPReceipt.Google values. A
 * purchase first resolves its SkuDetails through getSkuDetail and only then calls
 * launchBillingFlow, so a failed lookup ends the flow before any billing screen opens.
 */
package kr.co.sysavan.pinkfongid.membership_google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams

class GoogleBillingHelper(
    private val lifecycle: BillingClientLifecycle,
) {
    /**
     * Because the scope uses Dispatchers.Main, every callback runs on the main thread, including
     * after the withContext(Dispatchers.IO) blocks return. Jobs launched here are never cancelled
     * by this class.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private fun buildFlowParams(skuDetails: SkuDetails): BillingFlowParams {
        return BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetails)
        }.build()
    }

    /**
     * With no old receipt, this builds the same params as buildFlowParams. With one, the flow
     * replaces the old subscription right away, and the time left on it is credited through
     * proration.
     */
    private fun buildFlowParamsWithReceipt(skuDetails: SkuDetails, oldReceipt: OldReceipt.Google?): BillingFlowParams {
        return BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetails)
            if (oldReceipt != null) {
                setOldSku(oldReceipt.sku, oldReceipt.token)
                setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
            }
        }.build()
    }

    // Returns true when the response code is anything other than OK.
    private fun isSuccessCode(code: Int): Boolean {
        // Callers read a true result as failure and take their error branch on it.
        return code != BillingClient.BillingResponseCode.OK
    }

    /**
     * Both SERVICE_DISCONNECTED and BILLING_UNAVAILABLE become GoogleBillingUnavailable. Any code
     * not listed, such as DEVELOPER_ERROR, falls to PurchaseUnavailable.
     */
    private fun toState(code: Int): State {
        return when (code) {
            BillingClient.BillingResponseCode.OK -> State.Ok
            BillingClient.BillingResponseCode.USER_CANCELED -> State.PurchaseUserCanceled
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            -> State.GoogleBillingUnavailable
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> State.GoogleItemNotOwned
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> State.InvalidItem
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> State.ItemAlreadyPurchased
            else -> State.PurchaseUnavailable
        }
    }

    private fun toReceipts(
        purchases: List<Purchase>?,
        userId: String,
    ): IAPReceipts {
        // A null purchase list gives an empty receipt list, not an error, so a successful flow
        // with no purchases still succeeds.
        val receipts = purchases?.map {
            IAPReceipt.Google(
                sku = it.sku,
                token = it.purchaseToken,
                userId = userId,
                orderId = it.orderId,
                purchaseTime = it.purchaseTime,
                developerPayload = it.packageName
            )
        }?.toList() ?: emptyList()
        return IAPReceipts.Google(IAPReceiptData.Google(receipts))
    }

    /**
     * The query may return entries for other SKUs, so the match is on the exact SKU. A successful
     * query with no matching entry becomes InvalidItem.
     */
    private suspend fun getSkuDetail(sku: String, type: String): Result<SkuDetails> {
        return when (val result = getSkuDetails(listOf(sku), type)) {
            is Result.Success -> {
                val skuDetails = result.data.firstOrNull { sku == it.sku }
                if (skuDetails != null) {
                    Result.createSuccess(skuDetails)
                } else {
                    Result.createError(State.InvalidItem)
                }
            }
            is Result.Error -> result as Result<SkuDetails>
        }
    }

    private suspend fun getSkuDetails(skuList: List<String>, type: String): Result<List<SkuDetails>> {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(type)
            .build()
        val skuDetailsResult = lifecycle.querySkuDetails(params)
        val code = skuDetailsResult.billingResult.responseCode
        // A non-OK code yields the State from toState. An OK code with a null list yields
        // UnknownError.
        return if (isSuccessCode(code)) {
            Result.createError(toState(code))
        } else {
            val skuDetails = skuDetailsResult.skuDetailsList
            if (skuDetails != null) {
                Result.createSuccess(skuDetails)
            } else {
                Result.createError(State.UnknownError)
            }
        }
    }

    /**
     * The consume call runs on Dispatchers.IO and receives params.sku. The callback runs back on
     * the main thread.
     */
    fun consume(params: ConsumeParams.Google): Job = scope.launch {
        val result = withContext(Dispatchers.IO) {
            lifecycle.consumeToken(params.sku)
        }
        // A null result from consumeToken is reported as PurchaseUnavailable.
        val consumeResult: Result<ConsumeResult> = if (result == null) {
            Result.createError(State.PurchaseUnavailable)
        } else {
            when (val state = toState(result.billingResult.responseCode)) {
                // ITEM_NOT_OWNED counts as success here as well as OK, and the result still
                // carries the raw code and debug message, so the caller can tell the two cases
                // apart.
                State.Ok,
                State.GoogleItemNotOwned,
                -> Result.createSuccess(
                    ConsumeResult.Google(
                        token = result.purchaseToken,
                        code = result.billingResult.responseCode,
                        message = result.billingResult.debugMessage
                    )
                )
                else -> Result.createError(state)
            }
        }
        params.callback?.invoke(consumeResult)
    }

    /**
     * The map comes from the lifecycle with no switch to Dispatchers.IO. A null map is reported as
     * PurchaseUnavailable, and the coroutine stops there.
     */
    fun cachedQueryPurchaseHistory(params: RestoreParams.Google): Job = scope.launch {
        val result = lifecycle.queryPurchaseMap()
        if (result == null) {
            params.callback?.invoke(Result.createError(State.PurchaseUnavailable))
            return@launch
        }
        // One failed entry fails the whole restore. For example, if one user's query returns OK
        // and another returns BILLING_UNAVAILABLE, the result is GoogleBillingUnavailable and no
        // receipts come back.
        val errors = result.values.filter { isSuccessCode(it.responseCode) }
        val restoreResult: Result<IAPReceipts> = if (errors.isEmpty()) {
            // Each map key becomes the userId of that entry's receipts. Entries whose purchase
            // list is null are dropped by mapNotNull before the lists are flattened.
            result.entries.mapNotNull {  entry ->
                entry.value.purchasesList?.map {
                    IAPReceipt.Google(
                        sku = it.sku,
                        token = it.purchaseToken,
                        userId = entry.key,
                        orderId = it.orderId,
                        purchaseTime = it.purchaseTime,
                        developerPayload = it.packageName
                    )
                }

            }.flatten().let { Result.createSuccess<IAPReceipts>(IAPReceipts.Google(IAPReceiptData.Google(it))) }
        } else {
            // When several entries fail, only the first error in the map's iteration order decides
            // the State.
            Result.createError(toState(errors.first().billingResult.responseCode))
        }
        params.callback?.invoke(restoreResult)
    }

    /**
     * This queries the full purchase history on Dispatchers.IO. Unlike the cached variant, it has
     * no null check on the returned map.
     */
    fun fullQueryPurchaseHistory(params: RestoreParams.Google): Job = scope.launch {
        val result = withContext(Dispatchers.IO) {
            lifecycle.fullQueryPurchaseHistory()
        }
        // As in the cached variant, any single non-OK entry makes the whole result an error, taken
        // from the first one found.
        val errors = result.values.filter { isSuccessCode(it.billingResult.responseCode) }
        val restoreResult: Result<IAPReceipts> = if (errors.isEmpty()) {
            // History records have no order ID, so orderId is null. Their developerPayload comes
            // from the record itself, and a null record list counts as empty.
            result.entries.map {  entry ->
                entry.value.purchaseHistoryRecordList?.map {
                    IAPReceipt.Google(
                        sku = it.sku,
                        token = it.purchaseToken,
                        userId = entry.key,
                        orderId = null,
                        purchaseTime = it.purchaseTime,
                        developerPayload = it.developerPayload
                    )
                } ?: emptyList()
            }.flatten().let { Result.createSuccess<IAPReceipts>(IAPReceipts.Google(IAPReceiptData.Google(it))) }
        } else {
            Result.createError(toState(errors.first().billingResult.responseCode))
        }
        params.callback?.invoke(restoreResult)
    }

    fun purchase(params: MarketPurchaseParams.Google) {
        when (params) {
            is MarketPurchaseParams.Google.Subs -> {
                purchaseSubs(params)
            }
            is MarketPurchaseParams.Google.NonConsume -> {
                purchaseNonConsume(params)
            }
            else -> TODO()
        }
    }

    /**
     * The billing flow starts only after the SKU lookup succeeds. A lookup error goes straight to
     * the callback, recast to the receipt result type.
     */
    private fun purchaseSubs(params: MarketPurchaseParams.Google.Subs) {
        scope.launch {
            val skuDetailResult = getSkuDetail(params.sku, params.type)
            when (skuDetailResult) {
                is Result.Success -> {
                    val flowParams = buildFlowParamsWithReceipt(skuDetailResult.data, params.oldReceipt)
                    val purchaseResult = lifecycle.launchBillingFlow(params.activity, flowParams)
                    val code = purchaseResult.billingResult.responseCode
                    val result: Result<IAPReceipts> = if (isSuccessCode(code)) {
                        Result.createError(toState(code))
                    } else {
                        // The second toReceipts argument fills each receipt's userId.
                        Result.createSuccess(toReceipts(purchaseResult.purchases, params.type))
                    }
                    params.callback?.invoke(result)
                }
                is Result.Error -> params.callback?.invoke(
                    skuDetailResult as Result<IAPReceipts>
                )
            }
        }
    }

    /**
     * This has the same sequence as purchaseSubs, but it uses buildFlowParams, so no earlier
     * subscription is replaced.
     */
    private fun purchaseNonConsume(params: MarketPurchaseParams.Google.NonConsume) {
        scope.launch {
            val skuDetailResult = getSkuDetail(params.sku, params.type)
            when (skuDetailResult) {
                is Result.Success -> {
                    val flowParams = buildFlowParams(skuDetailResult.data)
                    val purchaseResult = lifecycle.launchBillingFlow(params.activity, flowParams)
                    val code = purchaseResult.billingResult.responseCode
                    val result: Result<IAPReceipts> = if (isSuccessCode(code)) {
                        Result.createError(toState(code))
                    } else {
                        Result.createSuccess(toReceipts(purchaseResult.purchases, params.type))
                    }
                    params.callback?.invoke(result)
                }
                is Result.Error -> params.callback?.invoke(
                    skuDetailResult as Result<IAPReceipts>
                )
            }
        }
    }

    fun getSkuDetailsAsync(params: SkuDetailParams.Google) {
        scope.launch {
            val skuDetailResult = withContext(Dispatchers.IO) {
                val skuDetailParams = SkuDetailsParams.newBuilder()
                    .setSkusList(params.skuList)
                    .setType(params.type)
                    .build()
                lifecycle.querySkuDetails(skuDetailParams)
            }
            // Any non-OK response code is reported as InvalidItem here, not through toState, so a
            // service outage is indistinguishable from a bad SKU.
            if (isSuccessCode(skuDetailResult.billingResult.responseCode)) {
                params.callback?.invoke(Result.createError(State.InvalidItem))
                return@launch
            }
            val skuDetails = skuDetailResult.skuDetailsList
            if (skuDetails == null) {
                params.callback?.invoke(Result.createError(State.UnknownError))
                return@launch
            }
            // Each Play SkuDetails is copied field by field into the app's SkuDetail.Google in a
            // fixed positional order, so the argument order must match that constructor's
            // parameter order.
            val skuDetailList = skuDetails.map {
                SkuDetail.Google(
                    it.description,
                    it.freeTrialPeriod,
                    it.iconUrl,
                    it.introductoryPrice,
                    it.introductoryPriceAmountMicros,
                    it.introductoryPriceCycles,
                    it.introductoryPricePeriod,
                    it.originalJson,
                    it.originalPrice,
                    it.originalPriceAmountMicros,
                    it.price,
                    it.priceAmountMicros,
                    it.priceCurrencyCode,
                    it.sku,
                    it.subscriptionPeriod,
                    it.title,
                    it.type
                )
            }
            // The list keeps the order and count that the query returned. SKUs that Play did not
            // return are simply missing, with no error.
            params.callback?.invoke(Result.createSuccess(skuDetailList))
        }
    }
}
