/*
 * Handles the Google-market side of delivering, consuming and clearing purchases on top of the
 * billing repository base. deliverPurchase fetches a product page through the local source, using
 * a token built from the sku and the cached rgToken, and on success requests market details for
 * that page's products. purchaseItem consumes the purchase JSON through the Google remote. On
 * success, or on a GoogleItemNotOwned error, it then calls deleteOwnedItems, which nulls the
 * cached owned items before sending its delete request.
 */
package app.membership.purchase

import app.billing.repository.BillingRepositoryImpl
import membership.product.LocalBillingSource
import app.membership.market.MarketPurchaseRepository
import app.membership.repository.OwnedItemRepository
import membership.user.ClockSource
import app.membership.ProductListener
import app.membership.OwnedItemListener
import kr.co.sysavan.pinkfongid.membership.data.InApp
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.Token
import kr.co.sysavan.pinkfongid.membership.data.ProductKt
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.ProductDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.GoogleMarketRemoteImpl

class ProductPurchaseManager(
    private val localSource: LocalBillingSource,
    val dataSource: OwnedItemRepository,
    val repository: MarketPurchaseRepository,
    val userSource: ClockSource
) : BillingRepositoryImpl(localSource, dataSource, repository, userSource), ProductListener, OwnedItemListener {
    override suspend fun deleteOwnedItems(): Result<*> {
        if (repository == null) {
            return Result.createError<Any>(State.UnknownError)
        }

        var preferredMemberId: Long = 0L

        // Only a PID account carries a member id; any other user info sends 0
        val userInfo = userSource.userRemote.getUserInfo()
        if (userInfo is PidUserInfo) {
            preferredMemberId = userInfo.ownerId
        }

        val payload = DeleteOwnedItemsRequest.Google(
            preferredMemberId, dataSource.cache.rgToken
        )
        // The cache is cleared before the remote call, so it stays null even when the delete
        // request fails.
        dataSource.cache.ownedItems = null
        return dataSource.remote.deleteOwnedItems(payload)
    }

    override suspend fun deliverPurchase(sku: String?): Result<*> {
        val token = Token(sku, dataSource.cache.rgToken)
        val result = localSource.fetchProducts(ProductRequest(token, localSource.cache.isPreLiveMode()))
        if (result is Result.Success) {
            // Details are loaded before the page result is returned. The cast assumes a successful
            // fetch carries a ProductPage, and an unsupported page type throws out of this method.
            loadProductDetails(result.data as ProductPage)
        }
        return result
    }

    override suspend fun purchaseItem(json: String): Result<*> {
        if (repository == null) {
            return Result.createError<Any>(State.UnknownError)
        }
        // The remote must be a GoogleMarketRemoteImpl, otherwise this cast throws
        // ClassCastException.
        val result = (repository.remote as GoogleMarketRemoteImpl).consume(json)
        return if (result is Result.Error) {
            // An item the market reports as not owned is handled like a successful consume, and
            // the caller then receives the delete result rather than the consume error.
            if (result.error == State.GoogleItemNotOwned) {
                deleteOwnedItems()
            } else {
                return result
            }
        } else {
            deleteOwnedItems()
        }
    }

    suspend fun loadProductDetails(page: ProductPage) {
        // Any page other than Interactive or Ptv throws IllegalArgumentException here.
        val products = when (page) {
            is ProductPage.Interactive -> page.products
            is ProductPage.Ptv -> page.products
            else -> throw IllegalArgumentException("Failed requirement.")
        }
        if (products.isNullOrEmpty()) {
            return
        }
        val skuIds = ProductKt.collectProductIds(products) as List<String>
        if (skuIds.isEmpty()) {
            return
        }
        // Sends one detail request per Google type, all for the same sku list. Each successful
        // response attaches details to the same products, and failed types are skipped.
        for (googleType in InApp.GoogleType.values()) {
            val google = ProductDetailRequest.Google(googleType.value, skuIds)
            val result = repository!!.remote.getProductDetails(google)
            if (result is Result.Success) {
                @Suppress("UNCHECKED_CAST")
                ProductKt.attachDetails(products, result.data as List<*>)
            }
        }
    }
}
