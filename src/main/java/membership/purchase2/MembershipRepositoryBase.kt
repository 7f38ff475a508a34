/*
 * Provides a base BillingRepository for Amazon billing that subclasses finish by implementing
 * saveToken. Login state, billing flag and clear go to the local store. Purchase and restore
 * instead run through the remote user source, the market repository and the receipt repository.
 * Each server flow runs the market call, refreshes the token if logged in, and registers the
 * receipts. It then ends in saveToken with that token, or with null when logged out. A failed
 * restore is passed to recoverLoggedOut, which may replace registration with an owned-item fetch.
 */
package membership.purchase2

import app.membership.local.LocalBillingSource
import app.membership.user.ClockSource
import app.membership.market.MarketPurchaseRepository
import app.membership.repository.OwnedItemRepository
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl
import app.membership.domain.BillingRepository

internal abstract class MembershipRepositoryBase(
    private val authStorage: LocalBillingSource,
    private val receiptSource: OwnedItemRepository,
    private val iapSource: MarketPurchaseRepository,
    private val userSource: ClockSource,
) : BillingRepository {

    /**
     * Reads the local store, whereas hasMembership and the server flows ask the remote user
     * source.
     */
    override fun isLoggedIn(): Boolean = authStorage.store.isLoggedIn()

    /**
     * The user id is the cached RG token, the same value clearCache in AmazonMembershipUseCase
     * resets to null.
     */
    override fun getUserId(): String? = receiptSource.cache.getRgToken()

    override fun hasMembership(): Boolean = (userSource.remote as UserRemoteImpl).isLoggedIn()

    override fun setBillingFlag(flag: Boolean) = authStorage.store.setBillingFlag(flag)

    override fun clear() = authStorage.store.clear()

    override suspend fun login(request: LoginRequest) {
        // The cast throws ClassCastException if the remote source is any other implementation, as
        // do the same casts below.
        with(userSource.remote as UserRemoteImpl) { login(request) }
    }

    /**
     * Any Request is accepted here, but purchaseAmazon's require throws IllegalArgumentException
     * for anything other than PurchaseRequest.Amazon.
     */
    override suspend fun purchase(request: Request) = purchaseAmazon(request)

    override suspend fun restore() = restoreAmazonPurchasesImpl()

    override suspend fun refreshToken() = fetchAndSaveToken()


    /**
     * Failure of the market restore goes through recoverLoggedOut before any token refresh. Most
     * errors come back unchanged.
     */
    private suspend fun restoreAmazonPurchasesImpl(): Result<Unit> {
        val iapResult = iapSource.restorePurchases()
        if (iapResult !is Result.Success) {
            return recoverLoggedOut(iapResult as Result.Error)
        }

        val remote = userSource.remote as UserRemoteImpl
        val isLoggedIn = remote.isLoggedIn()
        val accessToken = if (isLoggedIn) {
            val tokenResult = remote.refreshToken()
            if (tokenResult !is Result.Success) return tokenResult as Result.Error
            tokenResult.data
        } else null

        // After successful registration the same token is saved, so a logged-out restore calls
        // saveToken(null).
        return when (
            val registerResult = receiptSource.registerReceipt(
                ReceiptRequest(
                    accessToken = Headers(accessToken = accessToken),
                    receipts = iapResult.data,
                    hasAuth = isLoggedIn,
                )
            )
        ) {
            is Result.Success -> saveToken(accessToken)
            is Result.Error -> registerResult
        }
    }

    /**
     * Refreshes without checking login state, and saves the new token only on success.
     */
    private suspend fun fetchAndSaveToken(): Result<Unit> {
        val tokenResult = (userSource.remote as UserRemoteImpl).refreshToken()
        if (tokenResult !is Result.Success) return tokenResult as Result.Error
        return saveToken(tokenResult.data)
    }


    /**
     * Its return value becomes the result of every successful purchase, restore or recovery.
     * Implementations must accept null.
     */
    abstract suspend fun saveToken(accessToken: String?): Result<Unit>

    private suspend fun purchaseAmazon(request: Request): Result<Unit> {
        require(request is PurchaseRequest.Amazon)

        // userData is always null for purchases made through this repository.
        val amazonRequest = PurchaseParams.Amazon(
            product = request.product,
            userData = null,
        )
        // Returns before token refresh, so a failed market purchase never reaches the server.
        val receipts = when (val iapResult = iapSource.purchase(amazonRequest)) {
            is Result.Success -> iapResult.data
            is Result.Error -> return iapResult
        }

        val remote = userSource.remote as UserRemoteImpl
        val isLoggedIn = remote.isLoggedIn()
        val accessToken = if (isLoggedIn) {
            val tokenResult = remote.refreshToken()
            if (tokenResult !is Result.Success) return tokenResult as Result.Error
            tokenResult.data
        } else null

        // A registration error is returned as is, and saveToken runs only on success.
        return when (
            val registerResult = receiptSource.registerReceipt(
                ReceiptRequest(
                    accessToken = Headers(accessToken = accessToken),
                    receipts = receipts,
                    hasAuth = isLoggedIn,
                )
            )
        ) {
            is Result.Success -> saveToken(accessToken)
            is Result.Error -> registerResult
        }
    }

    // When a logged-in user's Amazon billing session is gone, reload owned items from the server instead.
    suspend fun recoverLoggedOut(failure: Result.Error): Result<Unit> {
        val remote = userSource.remote as UserRemoteImpl
        // Login is checked first. For example, a logged-out user whose error is
        // AmazonBillingLoggedOut still gets the original error back.
        if (!remote.isLoggedIn()) return failure
        if (failure.error != State.AmazonBillingLoggedOut) return failure

        val tokenResult = remote.refreshToken()
        if (tokenResult !is Result.Success) return tokenResult as Result.Error
        val accessToken = tokenResult.data

        // On success the token is saved, so restore reports success although no receipts were
        // registered in this path.
        return when (
            val ownedResult = receiptSource.fetchOwnedItems(OwnedItemRequest(Headers(accessToken = accessToken)))
        ) {
            is Result.Success -> saveToken(accessToken)
            is Result.Error -> ownedResult
        }
    }
}
