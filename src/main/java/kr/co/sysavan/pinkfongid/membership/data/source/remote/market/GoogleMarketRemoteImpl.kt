package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import A6.g_2
import app.market.AppLogger
import app.market.getLoggerByName
import config.defaultTimeoutMs
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.ProductDetailParams
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.request.ProductDetailRequest
import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager
import market.MarketManager

/**
 * Wraps the callback-based calls of GoogleBillingManager as suspend functions. Every call casts
 * marketManager to GoogleBillingManager, so this class only works when that is the manager passed
 * in.
 */
internal class GoogleMarketRemoteImpl(private val marketManager: MarketManager) : MarketRemote {

    override suspend fun purchaseSubs(params: PurchaseParams): kr.co.sysavan.pinkfongid.membership.data.Result? {
        // Any other params type throws IllegalArgumentException. The check also smart-casts
        // params, which is what makes activity, productId and googleOfferToken readable below.
        require(params is PurchaseParams.Google.Subs)
        // Logging sits in runCatching so a logger failure never stops the purchase flow.
        runCatching {
            AppLogger.global.apply { getLoggerByName("Membership").debug("[Purchase subs] start", null) }
        }
        // Unlike the other calls, nothing is caught here, so an exception from the billing call
        // reaches the caller.
        return suspendCancellableCoroutine { continuation ->
            (marketManager as GoogleBillingManager).purchase(
                MarketPurchaseParams.Google.Subs(
                    MarketPurchaseParams.Google.Subs.Builder(
                        activity = params.activity,
                    ).onResult { result ->
                        runCatching {
                            AppLogger.global.apply { getLoggerByName("Membership").debug("[Purchase subs] result :$result", null) }
                        }
                        // onResult must fire at most once, because resuming the same continuation
                        // twice throws IllegalStateException. If it never fires, the coroutine
                        // stays suspended until it is cancelled.
                        continuation.resume(result)
                    }.productId(params.productId)
                        .googleOfferToken(params.googleOfferToken)
                )
            )
        }
    }

    override suspend fun getProductDetails(request: ProductDetailRequest): kr.co.sysavan.pinkfongid.membership.data.Result {
        // Smart-casts request so productList and type can be read. Other request types throw
        // IllegalArgumentException.
        require(request is ProductDetailRequest.Google)
        runCatching {
            AppLogger.global.apply { getLoggerByName("Membership").debug("[Load product details] start", null) }
        }
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).queryProductDetails(
                    ProductDetailParams.Google(
                        ProductDetailParams.Google.Builder().onResult { result ->
                            runCatching {
                                AppLogger.global.apply { getLoggerByName("Membership").debug("[Load product details] result : $result", null) }
                            }
                            continuation.resume(result)
                        }
                            .productList(request.productList)
                            .type(request.type)
                    )
                )
            }
        } catch (e: Exception) {
            // Any Exception raised while suspended, whatever its cause, becomes a
            // HttpRequestTimeout error result instead of being thrown.
            e.printStackTrace()
            runCatching {
                AppLogger.global.apply {
                    getLoggerByName("Membership").debug( "[Load product details] time out! ${defaultTimeoutMs.toString()}", null)
                }
            }
            kr.co.sysavan.pinkfongid.membership.data.Result.createError(State.HttpRequestTimeout)
        }
    }

    override suspend fun consume(product: String): kr.co.sysavan.pinkfongid.membership.data.Result? {
        runCatching {
            AppLogger.global.apply {
                getLoggerByName("Membership").debug(
                    "[Consume] $product start",
                    null
                )
            }
        }
        // The consume call maps errors the same way as getProductDetails: an exception while
        // suspended returns a HttpRequestTimeout result.
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).consume(
                    ConsumeParams.Google(
                        ConsumeParams.Google.Builder(product)
                            .onResult { result ->
                                runCatching {
                                    AppLogger.global.apply {
                                        getLoggerByName("Membership").debug(
                                            "[Consume] $product result : $result",
                                            null
                                        )
                                    }
                                }
                                continuation.resume(result)
                            }
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                AppLogger.global.apply {
                    getLoggerByName("Membership").debug(
                        "[Consume] time out! ${defaultTimeoutMs.toString()}",
                        null
                    )
                }
            }
            kr.co.sysavan.pinkfongid.membership.data.Result.createError(State.HttpRequestTimeout)
        }
    }

    override suspend fun registerPurchase(params: PurchaseParams): kr.co.sysavan.pinkfongid.membership.data.Result? {
        // Only in-app params are accepted. Of those, only NonConsume is handled, and every other
        // subtype throws g_2(0).
        require(params is PurchaseParams.Google.GoogleInApp)
        return when (params) {
            is PurchaseParams.Google.NonConsume -> {
                purchaseNonConsume(params)
            }

            else -> {
                throw g_2(0)
            }
        }
    }

    /**
     * The restore builder gets only the callback, so no product filter is sent.
     */
    override suspend fun restore(): kr.co.sysavan.pinkfongid.membership.data.Result {
        runCatching {
            AppLogger.global.apply { getLoggerByName("Membership").debug("[Restore from market] start", null) }
        }
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).restorePurchases(
                    RestoreParams.Google(
                        RestoreParams.Google.Builder()
                            .onResult { result ->
                                runCatching {
                                    AppLogger.global.apply {
                                        getLoggerByName("Membership").debug("[Restore from market] result :$result", null)
                                    }
                                }
                                continuation.resume(result)
                            }
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                AppLogger.global.apply {
                    getLoggerByName("Membership").debug(
                        "[Restore from market] time out! ${defaultTimeoutMs.toString()}",
                        null
                    )
                }
            }
            kr.co.sysavan.pinkfongid.membership.data.Result.createError(State.HttpRequestTimeout)
        }
    }

    /**
     * Buys a non-consumable item. Unlike purchaseSubs, no offer token is passed, and an exception
     * while suspended returns a HttpRequestTimeout result.
     */
    private suspend fun purchaseNonConsume(consume: PurchaseParams.Google.NonConsume): kr.co.sysavan.pinkfongid.membership.data.Result? {
        runCatching {
            AppLogger.global.apply { getLoggerByName("Membership").debug("[Purchase nc-item] start", null) }
        }
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).purchase(
                    MarketPurchaseParams.Google.NonConsume(
                        MarketPurchaseParams.Google.NonConsume.Builder(consume.activity)
                            .onResult { result ->
                                runCatching {
                                    AppLogger.global.apply { getLoggerByName("Membership").debug("[Purchase nc-item] result : $result", null) }
                                }
                                continuation.resume(result)
                            }
                            .productId(consume.productId)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                AppLogger.global.apply {
                    getLoggerByName("Membership").debug(
                        "[Purchase nc-item] time out! ${defaultTimeoutMs.toString()}",
                        null
                    )
                }
            }
            kr.co.sysavan.pinkfongid.membership.data.Result.createError(State.HttpRequestTimeout)
        }
    }
}
