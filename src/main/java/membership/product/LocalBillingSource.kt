package membership.product

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote

/**
 * The product pages: loaded from the product remote, with the local product cache (pre-live flag,
 * cached page) beside it.
 */
class LocalBillingSource(val remote: ProductRemote, val cache: ProductCache) {
    /** The page that the response carries under "data"; a failed load is returned as it is. */
    suspend fun fetchProducts(request: ProductRequest): Result<*> {
        val result = remote.getPage(request)
        if (result !is Result.Success) return result
        return when (val response = result.data) {
            is ProductPageResponse.Interactive -> Result.createSuccess(response.productPage)
            is ProductPageResponse.Ptv -> Result.createSuccess(response.productPage)
            else -> result
        }
    }
}
