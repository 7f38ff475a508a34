/*
 * Fetches the interactive-book membership product page for one ProductRequest and wraps it in a
 * Result. The request's tokens, environment, application id, market and language go to
 * fetchInteractiveProducts. The response is logged, then wrapped with Result.createSuccess.
 * Coroutine cancellation is rethrown, and any other Exception becomes Result.fromException.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product.interactive

import app.market.LoggerKt.getLoggerByName
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductRemote
import java.util.concurrent.CancellationException

/**
 * 인터렉티브북 스토어 데이터 소스
 */
class InteractiveProductRemoteImpl(
    private val api: ProductApiService
) : ProductRemote {

    /**
     * 인터랙티브북 멤버십 상품 리스트
     * @param arg ProductRequest
     * @see ProductRequest
     * @return Result<ProductPageResponse.Interactive>
     */
    override suspend fun getPage(arg: ProductRequest?): Result<ProductPageResponse.Interactive> {
        // A null arg throws IllegalArgumentException outside the try, so the caller gets an
        // exception, not a failed Result.
        require(arg != null)
        return try {
            runCatching {
                getLoggerByName("Membership")
                    .debug("[Load page at Interactive] Pre-live : ${arg.isPreLive} Token: ${arg.token}", null)
            }
            api.fetchInteractiveProducts(
                arg.token.bearerToken,
                arg.token.rgToken,
                arg.environment,
                arg.applicationId,
                arg.market,
                arg.lang
            ).also { response ->
                runCatching {
                    getLoggerByName("Membership")
                        .debug("[Load page at Interactive}] Response :\n$response", null)
                }
            }.let { Result.createSuccess(it) }
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate; without it, the catch below would
            // turn a cancelled call into a failed Result.
            throw e
        } catch (e: Exception) {
            runCatching {
                // the stack trace is printed while the message is built; the template itself shows Unit
                getLoggerByName("Membership")
                    .debug("[Load page at Interactive}] error. ${e.printStackTrace()}", null)
            }
            // Errors that are not Exceptions are not caught and still propagate.
            Result.fromException(e)
        }
    }
}
