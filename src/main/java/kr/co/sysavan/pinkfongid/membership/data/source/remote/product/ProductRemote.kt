package kr.co.sysavan.pinkfongid.membership.data.source.remote.product

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse

/** Loads one product page from the product API. */
interface ProductRemote {
    suspend fun getPage(arg: ProductRequest?): Result<out ProductPageResponse>
}
