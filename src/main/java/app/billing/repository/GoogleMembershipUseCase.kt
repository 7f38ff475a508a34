/*
 * Connects a market billing repository, which handles purchases and restores, to an owned-item
 * repository, which registers receipts and keeps a cache of owned items. Both sendPurchaseReceipt
 * and syncReceipts follow the same order. They read the user from the clock source cast to
 * UserRemoteImpl, refresh a token when logged in, and then send a ReceiptRequest whose fetch flag
 * matches the login state. The cache is the shared state: clearCache wipes it and getOwnedItems
 * reads it. syncReceipts falls back to refreshOwnedItems whenever restoring or registering fails.
 */
package app.billing.repository

import app.membership.market.MarketPurchaseRepository
import app.membership.repository.OwnedItemRepository
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl
import membership.user.ClockSource
import usecase.MembershipUseCase

internal class GoogleMembershipUseCase(
    private val receiptRemote: OwnedItemRepository,
    private val billing: MarketPurchaseRepository,
    private val userSource: ClockSource,
) : MembershipUseCase {

    override fun clearCache() {
        // All four cached fields are reset together, with offlineExpiresDate set to -1, so
        // getOwnedItems returns an empty list until the cache is filled again.
        receiptRemote.cache.apply {
            ownedItems = null
            offlineExpiresDate = -1L
            rgToken = null
            tokenHash = null
        }
    }

    override fun getOwnedItems(): List<OwnedItem> {
        // A null cached value gives an empty list, never null.
        return receiptRemote.cache.ownedItems?.filterIsInstance<OwnedItem>() ?: emptyList()
    }

    override suspend fun getUser(): Any {
        // Returns whatever logout gives.
        return (userSource.value as UserRemoteImpl).logout()
    }

    override suspend fun sendPurchaseReceipt(purchaseParams: PurchaseParams): Result<*> {
        return when (val result = billing.purchase(purchaseParams)) {
            is Result.Success -> {
                val rcv = result.data
                val userRemote = this.userSource.value as UserRemoteImpl
                val isLoggedIn = userRemote.isLoggedIn()
                // Only a logged-in user gets the refreshed token as the header; a guest sends
                // Headers(null).
                val header = if (isLoggedIn) {
                    val tokenResult = userRemote.refreshToken()
                    // If the token refresh does not succeed, its result is returned at once and
                    // the purchase receipt is never registered.
                    if (tokenResult !is Result.Success) return tokenResult as Result.Error
                    tokenResult.data
                } else {
                    null
                }

                receiptRemote.registerReceipt(
                    ReceiptRequest(Headers(header), rcv as IAPReceipts, isLoggedIn)
                )
            }

            is Result.Error -> result
            else -> throw IllegalStateException("unknown result")
        }
    }

    override suspend fun syncReceipts(): Result<*> {
        var token: String? = null
        val user = this.userSource.value as UserRemoteImpl
        val isLoggedIn = user.isLoggedIn()

        // The token is refreshed before restoring, so a failed refresh returns without calling the
        // billing repository.
        if (isLoggedIn) {
            val tkResult = user.refreshToken()
            if (tkResult !is Result.Success) return tkResult as Result.Error
            token = tkResult.data
        }

        return when (val purchaseResult = billing.restorePurchases()) {
            is Result.Success -> {
                val receipts = purchaseResult.data
                val syncResult = receiptRemote.registerReceipt(ReceiptRequest(Headers(token), receipts as IAPReceipts, isLoggedIn))
                // When registration fails, the owned items are re-fetched, but the registration
                // error is still the value returned.
                if (syncResult is Result.Error) {
                    refreshOwnedItems(isLoggedIn, this, token)
                }
                syncResult
            }

            is Result.Error -> {
                // A failed restore also triggers a re-fetch, and the restore error is returned
                // unchanged.
                refreshOwnedItems(isLoggedIn, this, token)
                purchaseResult
            }
            else -> throw IllegalStateException("unknown result")
        }

    }

    // Re-fetches owned items: by auth header when logged in, otherwise by the cached rgToken if one is stored.
    private suspend fun refreshOwnedItems(
        isLoggedIn: Boolean,
        useCase: GoogleMembershipUseCase,
        authHeader: String?
    ) {
        if (isLoggedIn) {
            // Every call passes this as useCase, so the fetch goes through this instance's own
            // repository.
            useCase.receiptRemote.fetchOwnedItems(OwnedItemRequest(Headers(authHeader), null, 0))
        } else {
            // A guest whose cached rgToken is null or empty gets no fetch at all, and the cache
            // stays as it was.
            useCase.receiptRemote.cache.rgToken.takeIf { !(it.isNullOrEmpty()) }
                ?.let { rgt ->
                    useCase.receiptRemote.fetchOwnedItems(
                        OwnedItemRequest(Headers(null), rgt, 0)
                    )
                }
        }
    }
}
