/*
 * Adapts a market remote into an IapReceiptSource for Google purchases: restoring, purchasing and
 * SKU queries all go to the remote. Success data is rewrapped as Result<IAPReceipts>, and errors
 * are returned unchanged. purchaseReceipt picks one of two private helpers by the concrete
 * PurchaseParams subtype, and each helper calls a different remote method. The remote is the only
 * state held.
 */
package kr.co.sysavan.pinkfongid.membership.repository.market.google

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote
import kr.co.sysavan.pinkfongid.membership.source.market.IapReceiptSource

internal class MarketRepositoryImpl(
    private val remote: MarketRemote
) : IapReceiptSource {

    override suspend fun getReceipts(): Result<IAPReceipts> {
        // A Success is rebuilt through createSuccess with the same data, while the Error instance
        // is returned as it is.
        return when (val result = remote.restorePurchases()) {
            is Result.Success -> Result.createSuccess(result.data)
            is Result.Error -> result
        }
    }

    /**
     * This is not an override, so it is reachable only through the concrete type. The token goes
     * straight to the remote.
     */
    suspend fun consume(token: String): Result<ConsumeResult> {
        return remote.consumePurchase(token)
    }

    override suspend fun <T : PurchaseParams> purchaseReceipt(params: T): Result<IAPReceipts> {
        return when (params) {
            is PurchaseParams.Google.Subs -> {
                purchaseSubs(params)
            }

            is PurchaseParams.Google.GoogleInApp -> {
                purchaseInApp(params)
            }

            else -> {
                // Any other PurchaseParams subtype yields UnknownError without calling the remote.
                return Result.createError(State.UnknownError)
            }
        }
    }

    override suspend fun <T : SkuDetailRequest> getSkuDetails(request: T): Result<List<SkuDetail>> {
        return remote.getSkuDetails(request)
    }

    private suspend fun <T : PurchaseParams> purchaseSubs(params: T): Result<IAPReceipts> {
        // require throws IllegalArgumentException for any other subtype and smart-casts params for
        // the remote call. purchaseReceipt already checks the type before calling.
        require(params is PurchaseParams.Google.Subs)

        return when (val result = remote.purchase(params)) {
            is Result.Success -> Result.createSuccess(result.data)
            is Result.Error -> result
        }
    }

    private suspend fun <T : PurchaseParams> purchaseInApp(params: T): Result<IAPReceipts> {
        require(params is PurchaseParams.Google.GoogleInApp)

        // In-app purchases go through requestPurchase rather than purchase.
        return when (val result = remote.requestPurchase(params)) {
            is Result.Success -> Result.createSuccess(result.data)
            is Result.Error -> result
        }
    }
}
