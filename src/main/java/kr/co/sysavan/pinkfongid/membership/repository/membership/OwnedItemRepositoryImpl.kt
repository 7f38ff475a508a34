/*
 * Keeps the owned-item list in a MembershipCache in step with the membership server. Fetching
 * registers receipts on a logged-in or logged-out path, and syncing reloads the items. Each
 * success stores the items after filterActive, with offlineExpiresDate as updatedAt. On a remote
 * error with cached items present, those items come back as a success that also carries the error.
 * The registration paths clear rgToken and userId before the remote call and refill them from the
 * response. getCursor reads userId back, and clearOwnedItems wipes the shared cache.
 */
package kr.co.sysavan.pinkfongid.membership.repository.membership

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.filterActive
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCache
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipRemote
import kr.co.sysavan.pinkfongid.membership.data.toTokenHash
import kr.co.sysavan.pinkfongid.membership.util.Logger

internal class OwnedItemRepositoryImpl(
    private val remote: MembershipRemote,
    private val cache: MembershipCache
) : OwnedItemSource {

    override suspend fun <T : Request> fetchOwnedItems(request: T): Result<List<OwnedItem>> {
        // Only a ReceiptRequest is accepted; any other Request throws IllegalArgumentException.
        require(request is ReceiptRequest)
        return if (request.isLoggedIn) {
            fetchReceiptWithLoggedIn(request)
        } else {
            fetchReceiptWithLoggedOut(request)
        }
    }

    private suspend fun fetchReceiptWithLoggedIn(request: ReceiptRequest): Result<List<OwnedItem>> {
        // Both are cleared before the call, so a failed registration leaves neither value from an
        // earlier one.
        cache.rgToken = null
        cache.userId = null

        return when (val result = remote.registerReceipts(request)) {
            is Result.Error -> {
                // The cached items are filtered again because some may have expired since they
                // were stored. The result stays a success but keeps the remote error.
                cache.ownedItems?.let {
                    return Result.createSuccess(
                        it.filterActive(),
                        result.error
                    )
                }
                return result
            }

            is Result.Success -> {
                val ownedItemsFiltered = result.data.ownedItems.filterActive()

                // A hash of the receipt data is stored only when the server reports isResult. Null
                // receipt data leaves rgToken null.
                if (result.data.isResult) {
                    cache.rgToken = request.body.receipts.receiptData?.toTokenHash()
                }

                // userId is taken from the response's rgToken field, and getCursor later returns
                // this value.
                cache.userId = result.data.rgToken

                cache.ownedItems = ownedItemsFiltered
                cache.updatedAt = result.data.offlineExpiresDate

                Result.createSuccess(ownedItemsFiltered)
            }
        }
    }

    /**
     * Cached items are re-filtered on every read, and an empty list is returned when nothing is
     * cached.
     */
    override fun getOwnedItems(): List<OwnedItem> = cache.ownedItems?.filterActive()
        ?: emptyList()

    private suspend fun fetchReceiptWithLoggedOut(request: ReceiptRequest): Result<List<OwnedItem>> {
        cache.rgToken = null

        // 빈 값일 경우 초기화
        if (request.body.receipts.receiptData.isNullOrEmpty()) {
            // A null or empty receipt clears the whole cache and returns an empty success without
            // calling the remote.
            clearOwnedItems()
            return Result.createSuccess(emptyList())
        }

        cache.userId = null

        return when (val result = remote.registerGoogleReceipts(request)) {
            is Result.Error -> {
                cache.ownedItems?.let {
                    // On this path the cached items are returned together with the remote error.
                    return Result.createSuccess(it, result.error)
                }
                result
            }

            is Result.Success -> {
                val ownedItemsFiltered = result.data.ownedItems.filterActive()
                cache.ownedItems = ownedItemsFiltered
                cache.updatedAt = result.data.offlineExpiresDate
                cache.userId = result.data.rgToken

                Result.createSuccess(ownedItemsFiltered)
            }
        }
    }

    override suspend fun <T : Request> syncOwnedItems(request: T): Result<List<OwnedItem>> {
        require(request is OwnedItemRequest)
        Logger.log("[Fetch owned items] Request $request")

        return when (val result = remote.getOwnedItems(request)) {
            is Result.Error -> {
                cache.ownedItems?.let {
                    Logger.log("[Fetch owned items] Error! but load cache $it")
                    return Result.createSuccess(it.filterActive(), result.error)
                }
                result
            }

            is Result.Success -> {
                Logger.log("[Fetch owned items] Save owned items in cache")

                val ownedItemsFiltered = result.data.ownedItems.filterActive()

                // Syncing updates only the items and updatedAt, leaving rgToken and userId as they
                // were.
                cache.updatedAt = result.data.offlineExpiresDate
                cache.ownedItems = ownedItemsFiltered
                Result.createSuccess(ownedItemsFiltered)
            }
        }
    }

    override fun getCursor(): String? = cache.userId

    override suspend fun <T : Request> deleteOwnedItems(request: T): Result<DeleteOwnedItemsResponse> {
        // rgToken is cleared whatever the outcome of the delete, and the cached items are not
        // touched here.
        cache.rgToken = null
        return remote.deleteOwnedItems(request)
    }

    override fun clearOwnedItems() {
        cache.clear()
    }

}
