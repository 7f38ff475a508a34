/*
 * Sends a purchase or restore request to the matching remote call and hands back its result.
 * Success results are rebuilt from their data, Error results pass through unchanged, and any other
 * Result subtype raises IllegalStateException.
 */
package app.membership.market

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote

class MarketPurchaseRepository(val remote: MarketRemote) {
    suspend fun purchase(params: PurchaseParams): Result<*> {
        // Subscriptions go to remote.purchase and in-app items go through purchaseInApp. The third
        // store variant calls registerPurchase directly and returns its result without rebuilding
        // it. Any other params type yields UnknownError without a remote call.
        return when (params) {
            is PurchaseParams.Google.Subs -> purchaseSubscription(params)
            is PurchaseParams.Google.GoogleInApp -> purchaseInApp(params)
            is PurchaseParams.Amazon -> {
                remote.registerPurchase(params)
            }
            else -> Result.createError<Any>(State.UnknownError)
        }
    }

    suspend fun restorePurchases(): Result<*> {
        // Restore fetches the purchases already on record and applies the same Success and Error
        // handling as the purchase paths.
        return when (val result = remote.fetchPurchases()) {
            is Result.Success -> {
                Result.createSuccess(result.data)
            }
            is Result.Error -> {
                result
            }
            else -> throw IllegalStateException("unknown result")
        }
    }

    suspend fun purchaseInApp(params: PurchaseParams): Result<*> {
        return when (val result = remote.registerPurchase(params)) {
            is Result.Success -> {
                Result.createSuccess(result.data)
            }
            is Result.Error -> {
                result
            }
            else -> throw IllegalStateException("unknown result")
        }
    }

    suspend fun purchaseSubscription(params: PurchaseParams): Result<*> {
        // Subscriptions use remote.purchase, while the in-app path uses registerPurchase.
        return when (val result = remote.purchase(params)) {
            is Result.Success -> {
                Result.createSuccess(result.data)
            }
            is Result.Error -> {
                result
            }
            else -> throw IllegalStateException("unknown result")
        }
    }
}
