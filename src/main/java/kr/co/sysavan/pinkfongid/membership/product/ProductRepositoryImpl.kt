/*
 * Serves product pages from a remote source backed by a local cache. loadProducts either tries the
 * cache first or forces a remote fetch. A successful remote fetch unwraps the response into a
 * ProductPage and stores it in the cache, so later non-forced loads skip the remote call. refresh
 * clears the cache, so the next normal load goes to the remote source.
 */
package kr.co.sysavan.pinkfongid.membership.product

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote
import kr.co.sysavan.pinkfongid.membership.util.Logger

/**
 * 상품 정보를 가져오는 과정을 정의한다.
 *  Remote cache를 가져오고 Local cache에 갱신한다.
 */
internal class ProductRepositoryImpl(
    private val remote: ProductRemote,
    private val cache: ProductCache
) : ProductRepository {

    /**
     * This value lives in the cache's isPreLiveMode flag rather than in this class, so anything
     * sharing the same cache sees the same value.
     */
    override var isLoading: Boolean
        get() = cache.isPreLiveMode
        set(value) {
            cache.isPreLiveMode = value
        }

    /**
     * 상품 페이지를 가져온다. forceRefresh가 아니고 local cache에 있는 경우 cache된 정보를 반환한다.
     */
    override suspend fun loadProducts(request: ProductRequest, forceRefresh: Boolean) = if (forceRefresh) forceFetchPage(request) else fetchPage(request)

    override fun refresh() {
        cache.clear()
    }

    private suspend fun forceFetchPage(request: ProductRequest): Result<ProductPage> {
        Logger.log("[Force fetch page] $request")
        val result = remote.fetchProducts(request)
        when (result) {
            is Result.Success -> {
                // The when needs no else branch, so every response variant must be covered here,
                // and each one yields its productPage.
                val page = when (val resultPage = result.data) {
                    is ProductPageResponse.Interactive -> resultPage.productPage
                    is ProductPageResponse.Ptv -> resultPage.productPage
                }
                cache.productPage = page
                return Result.createSuccess(page)
            }
            is Result.Error -> {
                val cachedPage = cache.productPage
                if (cachedPage == null) {
                    Logger.log("[Force fetch page] error. and cache NULL!!")
                    return result
                } else {
                    // A stale page is preferred over a failure: the caller gets a success holding
                    // the cached page together with the remote error, for example when offline
                    // after one earlier successful load.
                    return Result.createSuccess(cachedPage, result.error).also {
                        Logger.log("[Force fetch page] error. but load cache\n${it.data}")
                    }
                }
            }
        }
    }

    private suspend fun fetchPage(request: ProductRequest): Result<ProductPage> {
        Logger.log("[Fetch page] $request")
        val cachedPage = cache.productPage
        if (cachedPage != null) {
            return Result.createSuccess(cachedPage).also {
                Logger.log("[Fetch page] Success load page in cache.\n${it.data}")
            }
        } else {
            // An empty cache falls through to the forced path, which also fills the cache when the
            // fetch succeeds.
            return forceFetchPage(request).also {
                Logger.log("[Fetch page] Cache is null.")
            }
        }
    }
}
