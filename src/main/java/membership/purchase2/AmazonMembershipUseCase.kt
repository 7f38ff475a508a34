/*
 * Runs the Amazon purchase and restore flows behind MembershipUseCase and manages the owned-item
 * cache. Both flows get receipts from the market repository and refresh an access token only when
 * the remote user is logged in. They then register the receipts with the receipt repository. If a
 * restore or its registration fails, syncReceipts falls back to fetching owned items from the
 * server. That fetch uses the token when logged in, or the cached RG token otherwise.
 * verifyPurchase refreshes the token after the market purchase, while syncReceipts refreshes it
 * before restoring, so a token failure there stops before any market call.
 */
package membership.purchase2

import app.membership.user.ClockSource
import app.membership.market.MarketPurchaseRepository
import app.membership.repository.OwnedItemRepository
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl
import kr.co.sysavan.pinkfongid.membership.data.toOwnedItems
import app.membership.domain.MembershipUseCase

internal class AmazonMembershipUseCase(
    private val receiptSource: OwnedItemRepository,
    private val iapSource: MarketPurchaseRepository,
    private val userSource: ClockSource,
) : MembershipUseCase {

    override suspend fun fetchUser() = (userSource.remote as UserRemoteImpl).logout()

    /**
     * A missing cache entry gives an empty list rather than null.
     */
    override fun getOwnedItems(): List<OwnedItem> =
        receiptSource.cache.getOwnedItems()?.let { items ->
            items.toOwnedItems()
        } ?: emptyList()

    /**
     * Resets all four cached values. Clearing the RG token means a later logged-out fallback in
     * requestOwnedItems finds null and skips its server fetch.
     */
    override fun clearCache() = with(receiptSource.cache) {
        setOwnedItems(null)
        setOfflineExpiresDate(-1)
        setRgToken(null)
        setTokenHash(null)
    }

    override suspend fun verifyPurchase(param: PurchaseParams): Result<Any> {
        // A failed market purchase returns at once, before any token refresh or registration.
        val receipts = when (val iapResult = iapSource.purchase(param)) {
            is Result.Success -> iapResult.data
            is Result.Error -> return iapResult
        }

        val remote = userSource.remote as UserRemoteImpl
        val isLoggedIn = remote.isLoggedIn()
        // hasAuth follows isLoggedIn, so a logged-out request carries a null token with hasAuth
        // false.
        val accessToken = if (isLoggedIn) {
            val tokenResult = remote.refreshToken()
            // A refresh failure returns here, so receipts already bought in the market are not
            // registered in this call.
            if (tokenResult !is Result.Success) return tokenResult as Result.Error
            tokenResult.data
        } else null

        return receiptSource.registerReceipt(
            ReceiptRequest(
                accessToken = Headers(accessToken = accessToken),
                receipts = receipts,
                hasAuth = isLoggedIn,
            )
        )
    }

    override suspend fun syncReceipts(): Result<Any> {
        val remote = userSource.remote as UserRemoteImpl
        val isLoggedIn = remote.isLoggedIn()
        // The token is obtained before restoring so that the fallback in the error branch below
        // can reuse it.
        val accessToken = if (isLoggedIn) {
            val tokenResult = remote.refreshToken()
            if (tokenResult !is Result.Success) return tokenResult as Result.Error
            tokenResult.data
        } else null

        val receipts = when (val iapResult = iapSource.restorePurchases()) {
            is Result.Success -> iapResult.data
            is Result.Error -> {
                // The fallback's own result is discarded, and the caller still gets the restore
                // error.
                requestOwnedItems(isLoggedIn, accessToken)
                return iapResult
            }
        }

        val registerResult = receiptSource.registerReceipt(
            ReceiptRequest(
                accessToken = Headers(accessToken = accessToken),
                receipts = receipts,
                hasAuth = isLoggedIn,
            )
        )
        // Only a failed registration triggers the fallback. A successful result is returned
        // without fetching owned items.
        if (registerResult is Result.Error) {
            requestOwnedItems(isLoggedIn, accessToken)
        }
        return registerResult
    }

    /**
     * Logged in, it fetches by token. Logged out, it sends a null header with the cached RG token
     * as userId, and does nothing when that token is null or empty.
     */
    private suspend fun requestOwnedItems(isLoggedIn: Boolean, accessToken: String?) {
        if (isLoggedIn) {
            receiptSource.fetchOwnedItems(
                OwnedItemRequest(Headers(accessToken = accessToken))
            )
        } else {
            val userId = receiptSource.cache.getRgToken()
            if (!userId.isNullOrEmpty()) {
                receiptSource.fetchOwnedItems(
                    OwnedItemRequest(
                        accessToken = Headers(null),
                        userId = userId,
                    )
                )
            }
        }
    }

}
