/*
 * Implements BillingRepository over a local cache, the server's receipt and owned-item endpoints,
 * the store purchase source and a user remote taken from remoteProvider. Purchase and restore
 * share one path: get receipts from the store, refresh the OAuth token only when a user is logged
 * in, register the receipts with the server, then hand that token to the subclass's
 * deliverPurchase. Failures come back as Result.Error values rather than exceptions, so callers
 * get either deliverPurchase's value or the first error met. Restore alone adds a fallback to the
 * server's owned items when store billing is unavailable.
 */
package app.billing.repository

import membership.user.ClockSource
import membership.product.LocalBillingSource
import app.membership.market.MarketPurchaseRepository
import app.membership.repository.OwnedItemRepository
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl
import contract.BillingRepository

abstract class BillingRepositoryImpl constructor(
    private val localSource: LocalBillingSource,
    private val serverSource: OwnedItemRepository,
    private val purchaseSource: MarketPurchaseRepository,
    private val remoteProvider: ClockSource
) : BillingRepository {

    // The token is null when no user is logged in.
    abstract suspend fun deliverPurchase(token: String?): Any

    /**
     * Resolved on every access; the cast throws ClassCastException if remoteProvider.userRemote is
     * a different implementation.
     */
    private val userRemote: UserRemoteImpl
        get() = remoteProvider.userRemote as UserRemoteImpl

    override fun clearProductPage() = localSource.cache.clearInteractivePage()

    override fun isPreLiveMode() = localSource.cache.isPreLiveMode()

    override suspend fun login(distributor: LoginRequest) {
        userRemote.login(distributor)
    }

    override fun isLoggedIn(): Boolean {
        return userRemote.isLoggedIn()
    }

    override suspend fun purchase(params: Request): Any? {
        return verifyPurchase(params)
    }

    override suspend fun collectProducts(): Any? {
        return syncUser()
    }

    override fun setPreLiveMode(enabled: Boolean) = localSource.cache.setPreLiveMode(enabled)

    /**
     * Yields an empty string when no rg token is cached.
     */
    override fun getRgToken(): String = serverSource.cache.rgToken.orEmpty()

    override suspend fun restorePurchases(): Any? {
        return queryPurchases()
    }

    private suspend fun syncUser(): Any {
        // Unlike purchase and restore, this refreshes without checking login state; any
        // non-Success result is returned unchanged and deliverPurchase is skipped.
        val oauthToken = userRemote.refreshToken()
        if (oauthToken !is Result.Success) {
            return oauthToken
        }
        val token = oauthToken.data
        return deliverPurchase(token)
    }

    private suspend fun verifyPurchase(params: Request): Any {
        // Only Google purchase requests are accepted; anything else throws before the store is
        // contacted.
        if (params !is PurchaseRequest.Google) {
            throw IllegalArgumentException("Failed requirement.")
        }
        // Subs requests also pass their old receipt to the builder, NcItem becomes a
        // non-consumable with only the SKU, and any other Google subtype throws.
        val request = when (params) {
            is PurchaseRequest.Google.Subs -> {
                PurchaseParams.Google.Subs.Builder(params.activity).apply {
                    setSku(params.product)
                    setOldReceipt(params.oldReceipt)
                }.build()
            }

            is PurchaseRequest.Google.NcItem -> {
                PurchaseParams.Google.NonConsume.Builder(params.activity).apply {
                    setSku(params.product)
                }.build()
            }

            else -> throw NoWhenBranchMatchedException()
        }
        // A store error is returned at once, so nothing reaches the server.
        val receipts = when (val originalReceipts = purchaseSource.purchase(request)) {
            is Result.Error -> {
                return originalReceipts
            }

            is Result.Success -> {
                originalReceipts.data
            }

            else -> throw NoWhenBranchMatchedException()
        }
        // Stays null for guests, so the headers carry no token and deliverPurchase receives null.
        var oauthToken: String? = null
        // Read once and reused in ReceiptRequest so the header and the login flag agree.
        val isLoggedIn = userRemote.isLoggedIn()
        if (isLoggedIn) {
            when (val result = userRemote.refreshToken()) {
                is Result.Error -> {
                    return result
                }

                is Result.Success -> {
                    oauthToken = result.data
                }
            }
        }
        val headers = Headers(oauthToken)
        // Throws ClassCastException if the store returned receipts of another type.
        val registerRequest = ReceiptRequest(headers, receipts as IAPReceipts, isLoggedIn)
        // deliverPurchase runs only after the server accepts the receipts, with the same token
        // used in the header.
        when (val registered = serverSource.registerReceipt(registerRequest)) {
            is Result.Success -> return deliverPurchase(oauthToken)

            is Result.Error -> return registered
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun queryPurchases(): Any {
        // Same flow as verifyPurchase, except that store errors go through recoverFromBillingError
        // instead of being returned directly.
        val result = purchaseSource.restorePurchases()
        val receipts = when (result) {
            is Result.Success -> result.data
            is Result.Error -> {
                return recoverFromBillingError(result)
            }
            else -> throw IllegalStateException("unknown result")
        }
        val isLoggedIn = userRemote.isLoggedIn()
        var oauthToken: String? = null
        if (isLoggedIn) {
            when (val token = userRemote.refreshToken()) {
                is Result.Success -> oauthToken = token.data

                is Result.Error -> {
                    // A failed refresh aborts the restore before any receipt is registered.
                    return token
                }
            }
        }
        val header = Headers(oauthToken)
        val regReceipt = ReceiptRequest(header, receipts as IAPReceipts, isLoggedIn)
        when (val registered = serverSource.registerReceipt(regReceipt)) {
            is Result.Success -> return deliverPurchase(oauthToken)
            is Result.Error -> return registered

            else -> throw NoWhenBranchMatchedException()
        }
    }

    // For a logged-in user whose Google Billing is unavailable, falls back to the server's owned items.
    private suspend fun recoverFromBillingError(result: Result.Error<*>): Any {
        // Guests get the original error back, since the fallback needs a token.
        if (!userRemote.isLoggedIn()) {
            return result
        }
        // Only the billing-unavailable state triggers the fallback; every other error is returned
        // unchanged.
        if (result.error != State.GoogleBillingUnavailable) {
            return result
        }
        when (val token = userRemote.refreshToken()) {
            is Result.Success -> {

                val oauthToken = token.data
                val header = Headers(oauthToken)
                val ownerItemRequest = OwnedItemRequest(header, null, 30)
                // The fetched items are not read here; success alone decides whether
                // deliverPurchase runs with the refreshed token.
                when (val ownedItems = serverSource.fetchOwnedItems(ownerItemRequest)) {
                    is Result.Success -> return deliverPurchase(oauthToken)
                    is Result.Error -> return ownedItems

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            is Result.Error -> {
                // A failed refresh is returned in place of the original billing error.
                return token
            }
            else -> throw IllegalStateException("unknown result")
        }
    }
}
