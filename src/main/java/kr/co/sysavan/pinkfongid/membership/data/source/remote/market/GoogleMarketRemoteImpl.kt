/*
 * Turns the callback-based Google billing manager into suspend calls for the membership layer.
 * Each operation logs a start line, builds a params object carrying a callback, passes it to the
 * manager cast to GoogleBillingManager, and suspends until that callback resumes the coroutine
 * with the manager's result. Log calls are wrapped in runCatching, so a logger failure cannot
 * abort an operation. Every operation except subscription purchase catches exceptions raised while
 * it is suspended and returns an HttpRequestTimeout error result instead.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import app.market.LoggerKt.getLoggerByName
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

/** Only shown in the time-out log lines. */
private const val defaultTimeoutMs = 10_000L

/**
 * The injected MarketManager must be a GoogleBillingManager, because every operation casts it to
 * that type before calling it.
 */
internal class GoogleMarketRemoteImpl(private val marketManager: MarketManager) : MarketRemote {

    override suspend fun purchase(params: PurchaseParams): Result<*> {
        // Any other params type throws IllegalArgumentException. The check also smart-casts
        // params, which is what makes activity, sku and oldReceipt readable below.
        require(params is PurchaseParams.Google.Subs)
        runCatching {
            getLoggerByName("Membership").debug("[Purchase subs] start", null)
        }
        // Nothing here catches exceptions, so a failed cast, a manager exception or a cancellation
        // reaches the caller as a thrown exception rather than an error result.
        return suspendCancellableCoroutine { continuation ->
            (marketManager as GoogleBillingManager).purchase(
                MarketPurchaseParams.Google.Subs.Builder(
                        params.activity,
                    ).setCallback { result ->
                        runCatching {
                            getLoggerByName("Membership").debug("[Purchase subs] result :$result", null)
                        }
                        // The callback must fire at most once, because a second resume on the same
                        // continuation throws IllegalStateException.
                        continuation.resume(result)
                    }.setSku(params.sku)
                        .setOldReceipt(params.oldReceipt)
                    .build()
            )
        }
    }

    override suspend fun getProductDetails(request: ProductDetailRequest): Result<*> {
        // Any other request type throws IllegalArgumentException, and the check smart-casts
        // request so that productList and type can be read below.
        require(request is ProductDetailRequest.Google)
        runCatching {
            getLoggerByName("Membership").debug("[Load product details] start", null)
        }
        // The catch also covers CancellationException, which is an Exception subclass, so a
        // cancelled caller receives the same time-out error result as any other failure.
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).queryProductDetails(
                    ProductDetailParams.Google(
                        ProductDetailParams.Google.Builder().onResult { result ->
                            runCatching {
                                getLoggerByName("Membership").debug("[Load product details] result : $result", null)
                            }
                            continuation.resume(result)
                        }
                            .productList(request.productList)
                            .type(request.type)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                // With the constant at 10_000L, the message ends in "time out! 10000".
                getLoggerByName("Membership").debug( "[Load product details] time out! ${defaultTimeoutMs.toString()}", null)
            }
            // The generic argument Any only fixes the type of the created error result, and the
            // State value is what tells callers which failure occurred.
            Result.createError<Any>(State.HttpRequestTimeout)
        }
    }

    /**
     * Not part of MarketRemote, so callers must hold this concrete class to reach it, and the
     * product string is passed to the builder unchanged.
     */
    suspend fun consume(product: String): Result<*> {
        runCatching {
            getLoggerByName("Membership").debug(
                "[Consume] $product start",
                null
            )
        }
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).consume(
                        ConsumeParams.Google.Builder(product)
                            .setCallback { result ->
                                runCatching {
                                    getLoggerByName("Membership").debug(
                                        "[Consume] $product result : $result",
                                        null
                                    )
                                }
                                continuation.resume(result)
                            }.build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                getLoggerByName("Membership").debug(
                    "[Consume] time out! ${defaultTimeoutMs.toString()}",
                    null
                )
            }
            // This is the same time-out error that getProductDetails returns, so callers cannot
            // tell a consume failure from a product-details failure by the result alone.
            Result.createError<Any>(State.HttpRequestTimeout)
        }
    }

    override suspend fun registerPurchase(params: PurchaseParams): Result<*> {
        // Only in-app params are accepted. Of those, only NonConsume is handled, and every other
        // subtype throws NoWhenBranchMatchedException.
        require(params is PurchaseParams.Google.GoogleInApp)
        // A when over a sealed hierarchy needs an else branch once it does not list every subtype,
        // and this one sends everything other than NonConsume to the throw.
        return when (params) {
            is PurchaseParams.Google.NonConsume -> {
                purchaseNonConsume(params)
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Unlike purchase and getProductDetails, this takes no params, so the Google cast is its only
     * type check.
     */
    override suspend fun fetchPurchases(): Result<*> {
        runCatching {
            getLoggerByName("Membership").debug("[Restore from market] start", null)
        }
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).restorePurchases(
                        RestoreParams.Google.Builder()
                            .setCallback { result ->
                                runCatching {
                                    getLoggerByName("Membership").debug("[Restore from market] result :$result", null)
                                }
                                // Whatever result the manager reports, whether a success or an
                                // error, is returned unchanged as the value of fetchPurchases.
                                continuation.resume(result)
                            }.build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                getLoggerByName("Membership").debug(
                    "[Restore from market] time out! ${defaultTimeoutMs.toString()}",
                    null
                )
            }
            Result.createError<Any>(State.HttpRequestTimeout)
        }
    }

    /**
     * Reached only through registerPurchase, and it differs from the subscription purchase only in
     * its builder and in having a catch, which gives a failed in-app purchase an error result
     * instead of a thrown exception.
     */
    private suspend fun purchaseNonConsume(consume: PurchaseParams.Google.NonConsume): Result<*> {
        runCatching {
            getLoggerByName("Membership").debug("[Purchase nc-item] start", null)
        }
        return try {
            suspendCancellableCoroutine { continuation ->
                (marketManager as GoogleBillingManager).purchase(
                        MarketPurchaseParams.Google.NonConsume.Builder(consume.activity)
                            .setCallback { result ->
                                runCatching {
                                    getLoggerByName("Membership").debug("[Purchase nc-item] result : $result", null)
                                }
                                continuation.resume(result)
                            }
                            .setSku(consume.sku)
                            .build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching {
                getLoggerByName("Membership").debug(
                    "[Purchase nc-item] time out! ${defaultTimeoutMs.toString()}",
                    null
                )
            }
            Result.createError<Any>(State.HttpRequestTimeout)
        }
    }
}
