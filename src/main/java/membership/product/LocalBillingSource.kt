package membership.product

import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.source.local.product.ProductCache
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote

/**
 * The product pages: loaded from the product remote, with the local product cache (pre-live flag,
 * cached page) beside it.
 */
class LocalBillingSource(val remote: ProductRemote, val cache: ProductCache) {
    suspend fun fetchProducts(request: ProductRequest) = remote.getPage(request)
}
