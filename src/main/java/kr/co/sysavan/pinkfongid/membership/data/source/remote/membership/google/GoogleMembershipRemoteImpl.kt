/*
 * Sends a Google in-app purchase receipt to the membership API and returns the server's
 * registration reply as a Result built by loadRemote. The request is checked and logged before the
 * call is made.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.google

import app.market.LoggerKt.getLoggerByName
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService

/**
 * Google Market Remote Data source
 * 구글 스토어 관련 서비스
 * @see MembershipApiService
 */
class GoogleMembershipRemoteImpl(
    private val apiService: MembershipApiService
) : BaseMembershipRemote(apiService) {
    override suspend fun registerReceipt(
        request: ReceiptRequest?,
    ): Result<RegisterResponse> {
        // A null request throws IllegalArgumentException right here, before logging or loadRemote,
        // so it is not returned as a Result.
        require(request != null)
        runCatching {
            // runCatching swallows any logger failure, so logging can never stop the registration.
            getLoggerByName("Membership").debug("[Receipts register] $request", null)
        }
        return loadRemote {
            with(request) {
                // Inside with(request), header, marketName, applicationId and body are read from
                // the request; the cast throws ClassCastException if body is not a Google receipt.
                apiService.registerGoogleReceipt(
                    header.headers,
                    marketName,
                    applicationId,
                    body as IAPReceipts.Google
                )
            }
        }
    }
}
