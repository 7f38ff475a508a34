package app.membership.purchase

import app.billing.repository.BillingRepositoryImpl
import app.billing.source.LocalBillingSource
import app.membership.market.MarketPurchaseRepository
import app.membership.repository.OwnedItemRepository
import app.time.ClockSource
import app.membership.ProductListener
import app.membership.OwnedItemListener
import kr.co.sysavan.pinkfongid.membership.data.InApp
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.Token
import kr.co.sysavan.pinkfongid.membership.data.attachDetails
import kr.co.sysavan.pinkfongid.membership.data.collectProductIds
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.ProductDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemoteImpl

class ProductPurchaseManager(
    localSource: LocalBillingSource,
    val dataSource: OwnedItemRepository,
    val repository: MarketPurchaseRepository?,
    val userSource: ClockSource
) : BillingRepositoryImpl(localSource, dataSource, repository, userSource), ProductListener, OwnedItemListener {
    override suspend fun deleteOwnedItems(): Result {
        if (repository == null) {
            return Result.createError(State.UnknownError)
        }

        var preferredMemberId: Long = 0L

        // Only a PID account carries a member id; any other user info sends 0
        val userInfo = (userSource.userRemote as UserRemoteImpl).fetchUserInfo()
        if (userInfo is PidUserInfo) {
            preferredMemberId = userInfo.ownerId
        }

        val payload = DeleteOwnedItemsRequest.Google(
            preferredMemberId, dataSource.local.rgToken
        )
        // The cached list is dropped before the remote call, so it is gone even if the delete
        // fails, and the next read has to refetch.
        dataSource.local.cachedOwnedItems = null
        return dataSource.remote.deleteOwnedItems(payload)
    }

    override suspend fun deliverPurchase(sku: String): Result {
        val token = Token(sku, dataSource.local.rgToken)
        val result = localSource.fetchProducts(ProductRequest(token, localSource.settings.isPreLive))
        // Details are attached only on success, and the fetch result is returned unchanged either
        // way.
        if (result is Result.Success) {
            loadProductDetails(result.data as ProductPage)
        }
        return result
    }

    suspend fun purchaseItem(json: String): Result {
        if (repository == null) {
            return Result.createError(State.UnknownError)
        }
        val result = repository.remote.fetchPurchase(json)
        return if (result is Result.Error) {
            // A not-owned error from the market still counts as done, so it goes on to the same
            // owned-item cleanup as a success; the caller then gets the delete result, not the
            // purchase result.
            if (result.state == State.GoogleItemNotOwned) {
                deleteOwnedItems()
            } else {
                return result
            }
        } else {
            deleteOwnedItems()
        }
    }

    suspend fun loadProductDetails(page: ProductPage) {
        // Any page other than Interactive throws IllegalArgumentException here.
        require(page is ProductPage.Interactive)
        if (page.products.isNullOrEmpty()) {
            return
        }
        val skuIds = page.products.collectProductIds()
        if (skuIds.isEmpty()) {
            return
        }
        // One detail request is sent per Google product type. Only successful responses are
        // attached, and a failed type is skipped without affecting the others.
        for (googleType in InApp.GoogleType.values()) {
            val google = ProductDetailRequest.Google(googleType.type, skuIds)
            val result = repository!!.remote.fetchProductDetails(google)
            if (result is Result.Success) {
                @Suppress("UNCHECKED_CAST")
                page.products.attachDetails(result.data as List<Nothing>)
            }
        }
    }
}
