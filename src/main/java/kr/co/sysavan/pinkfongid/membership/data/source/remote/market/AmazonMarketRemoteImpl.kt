/*
 * Turns a market manager's callback-based operations into suspend functions that return Result.
 * Each call builds a params object whose callback resumes a cancellable continuation. It then
 * casts the manager to GoogleBillingManager and hands the params to it. Purchase and
 * registerPurchase share one path. Exceptions thrown while building, casting or calling become
 * error Results instead of propagating.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.ProductDetailParams
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.request.ProductDetailRequest
import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager
import market.MarketManager
import kotlin.coroutines.resume

class AmazonMarketRemoteImpl(
    private val marketManager: MarketManager
) : MarketRemote {
    override suspend fun purchase(params: PurchaseParams): Result<*> {
        return purchaseInternal(params)
    }

    override suspend fun getProductDetails(request: ProductDetailRequest): Result<*> {
        // This check runs outside the try, so a non-Amazon request throws IllegalArgumentException
        // to the caller rather than becoming an error Result.
        require(request is ProductDetailRequest.Amazon)


        return try {
            suspendCancellableCoroutine { cancellableContinuation ->
                val params = ProductDetailParams.Amazon(
                    ProductDetailParams.Amazon.Builder().apply {
                        sku(request.productList)
                        // The delivered result is passed to resume unchanged and becomes the
                        // method's return value; resuming the same continuation a second time
                        // throws IllegalStateException.
                        callback { result ->
                            cancellableContinuation.resume(result)
                        }
                    }
                )
                (marketManager as GoogleBillingManager).queryProductDetails(params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.fromException<Any>(e)
        }
    }

    suspend fun fetchOwnedItems(itemType: String): Result<*> {
        // Returns an UnknownError Result without contacting the market manager.
        return Result.createError<Any>(State.UnknownError)
    }

    override suspend fun registerPurchase(params: PurchaseParams): Result<*> {
        return purchaseInternal(params)
    }

    override suspend fun fetchPurchases(): Result<*> {
        return try {
            suspendCancellableCoroutine { cancellableContinuation ->
                val params = RestoreParams.Amazon(
                    RestoreParams.Amazon.Builder().apply {
                        callback { result ->
                            cancellableContinuation.resume(result)
                        }
                        reset()
                    }
                )
                (marketManager as GoogleBillingManager).restorePurchases(params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike the other methods, any failure here maps to the fixed HttpRequestTimeout
            // state, and the exception's detail is dropped.
            Result.createError<Any>(State.HttpRequestTimeout)
        }
    }


    /**
     * Only the SKU from the incoming params is copied into the Amazon purchase params, along with
     * a callback that resumes the caller.
     */
    suspend fun purchaseInternal(params: PurchaseParams): Result<*> {
        return try {
            suspendCancellableCoroutine { cancellableContinuation ->
                val newParams = MarketPurchaseParams.Amazon(
                    params.sku,
                ) { result ->
                    cancellableContinuation.resume(result)
                }
                (marketManager as GoogleBillingManager).purchase(newParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.fromException<Any>(e)
        }
    }

}
