/*
 * Fetches owned items and registers receipts through the membership remote and mirrors successful
 * results into the cache. When the remote reports an error, the repository returns cached items
 * alongside that error if the cache holds any, and otherwise returns the error itself.
 * registerReceipt picks a path by login state. Logged-in registrations also store a hash of the
 * receipt tokens, and logged-out ones with no receipts wipe the cache without contacting the
 * remote.
 */
package app.membership.repository

import app.market.LoggerKt.getLoggerByName
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.source.local.membership.MembershipCacheImpl
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote
import java.math.BigInteger
import java.security.MessageDigest

class OwnedItemRepository(
    val remote: BaseMembershipRemote,
    val cache: MembershipCacheImpl
) {
    suspend fun fetchOwnedItems(request: OwnedItemRequest?): Result<*> {
        // A null request throws IllegalArgumentException before any logging or network call.
        require(request != null)
        // Logging is wrapped in runCatching so a failing logger cannot abort the fetch.
        runCatching {
            getLoggerByName("Membership").debug("[Fetch owned items] Request $request", null)
        }
        val result = remote.getOwnedItems(request)

        return when (result) {
            is Result.Success -> {
                runCatching {
                    getLoggerByName("Membership").debug("[Fetch owned items] Save owned items in cache", null)
                }
                // Entries that are not OwnedItem are dropped, and a null list becomes empty.
                val items = result.data.ownedItems.toOwnedItems()
                cache.offlineExpiresDate = result.data.offlineExpiresDate
                cache.setOwnedItems(items)
                Result.createSuccess(items)
            }
            is Result.Error -> {
                // Fall back to the cached items, keeping the error state.
                cache.ownedItems?.let { cacheItem ->
                    runCatching {
                        getLoggerByName("Membership").debug("[Fetch owned items] Error! but load cache $cacheItem", null)
                    }
                    // The result carries both the cached items and the original error. With no
                    // cached items, the Error result is returned as is.
                    Result.createSuccess(cacheItem.toOwnedItems(), result.error)
                } ?: result
            }
            else -> throw IllegalStateException("unknown result")
        }
    }

    suspend fun registerReceipt(request: ReceiptRequest): Result<*> {
        return if (request.isLoggedIn) {
            registerReceiptAndCache(request)
        } else {
            registerReceiptWithoutCache(request)
        }
    }

    suspend fun registerReceiptAndCache(request: ReceiptRequest): Result<*> {
        // Both values are cleared before the call, so they stay null if registration fails.
        // tokenHash also stays null when the result flag is false or the request has no receipts.
        cache.tokenHash = null
        cache.rgToken = null
        return when (val result = remote.registerReceipt(request)) {
            is Result.Success -> {
                val data = result.data

                val ownedItems = data.ownedItems.toOwnedItems()
                if (data.isResult) {
                    // SHA-512 of the sorted receipt codes joined together.
                    val codes = request.body.receiptData?.receipts?.map(IAPReceipt::getToken)?.let { codes ->
                        codes.asSequence().sorted().joinToString(separator = "")
                    }
                    // For tokens ["b", "a"], the joined string is "ab". Its UTF-8 bytes are
                    // hashed, and the 64-byte digest is read as a positive number and zero-padded
                    // to 128 hex digits.
                    codes?.let { cache.tokenHash = String.format("%0128x", BigInteger(1, it.toByteArray().digest("SHA-512"))) }
                }
                cache.rgToken = data.rgToken
                cache.setOwnedItems(ownedItems)
                cache.offlineExpiresDate = data.offlineExpiresDate
                Result.createSuccess(ownedItems)
            }
            is Result.Error -> {
                cache.ownedItems?.let { items ->
                    Result.createSuccess(items.toOwnedItems(), result.error)
                } ?: result
            }
            else -> throw IllegalStateException("unknown result")
        }
    }

    /**
     * getInstance throws NoSuchAlgorithmException for an unknown algorithm name.
     */
    private fun ByteArray.digest(algorithm: String): ByteArray {
        val md = MessageDigest.getInstance(algorithm)
        md.reset()
        return md.digest(this)
    }

    suspend fun registerReceiptWithoutCache(request: ReceiptRequest): Result<*> {
        cache.tokenHash = null
        // A null or empty receipt list resets every cached value, with offlineExpiresDate set to
        // -1, and reports success with an empty list.
        if (request.body.receiptData?.receipts.isNullOrEmpty()) {
            cache.ownedItems = null
            cache.offlineExpiresDate = -1
            cache.rgToken = null
            cache.tokenHash = null
            return Result.createSuccess(emptyList<Any>())
        }

        // Cleared before the call so it stays null if registration fails.
        cache.rgToken = null

        return when (val result = remote.registerReceipt(request)) {
            is Result.Success -> {
                val data = result.data
                val ownedItems = data.ownedItems.toOwnedItems()
                // No token hash is computed on this path, so tokenHash stays null from the start
                // of the method.
                cache.setOwnedItems(ownedItems)
                cache.offlineExpiresDate = data.offlineExpiresDate
                cache.rgToken = data.rgToken
                Result.createSuccess(ownedItems)
            }
            is Result.Error -> {
                // The cached items are passed as stored, without the OwnedItem filtering that the
                // logged-in path applies.
                cache.ownedItems?.let { items ->
                    Result.createSuccess(items, result.error)
                } ?: result
            }
            else -> throw IllegalStateException("unknown result")
        }
    }
}

/** The owned items of a server response, which Gson fills as a raw list. */
private fun List<*>?.toOwnedItems(): List<OwnedItem> = orEmpty().filterIsInstance<OwnedItem>()
