package kr.co.sysavan.pinkfongid.membership.data.source.remote.product.pinkfongtv

import app.market.LoggerKt.getLoggerByName
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote
import java.util.concurrent.CancellationException

/**
 * TV 멤버십 데이터 소스
 */
class PtvProductRemoteImpl(
    private val api: ProductApiService
) : ProductRemote {

    /**
     * TV 멤버십 상품 리스트
     * @param arg ProductRequest
     * @see ProductRequest
     * @return Result<ProductPageResponse.Ptv>
     */
    override suspend fun getPage(arg: ProductRequest?): Result<ProductPageResponse.Ptv> {
        // A null argument throws IllegalArgumentException outside the try block, so it never
        // becomes a failed Result.
        require(arg != null)
        // Any Exception other than CancellationException is caught and returned as a failed
        // Result.
        return try {
            runCatching {
                getLoggerByName("Membership")
                    .debug("[Load page at PTV] Pre-live : ${arg.isPreLive} Token: ${arg.token}", null)
            }
            // This calls fetchProducts, not fetchInteractiveProducts, with the same request fields
            // as the interactive source.
            api.fetchProducts(
                arg.token.bearerToken,
                arg.token.rgToken,
                arg.environment,
                arg.applicationId,
                arg.market,
                arg.lang
            ).also { response ->
                runCatching {
                    getLoggerByName("Membership")
                        .debug("[Load page at PTV] Response :\n$response", null)
                }
            }.let { Result.createSuccess(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            runCatching {
                // the stack trace is printed while the message is built; the template itself shows Unit
                getLoggerByName("Membership")
                    .debug("[Load page at PTV] error. ${e.printStackTrace()}", null)
            }
            Result.fromException(e)
        }
    }
}
