/*
 * Registers an Amazon purchase receipt by sending the request's headers, market name, application
 * id and body to registerAmazonReceipt. loadRemote wraps the outcome as a Result. Fetching and
 * deleting owned items come from BaseMembershipRemote, which is given the same apiService.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.amazon

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import app.market.LoggerKt.getLoggerByName
import kr.co.sysavan.pinkfongid.membership.data.Result

internal class AmazonMembershipRemoteImpl(private val apiService: MembershipApiService) : BaseMembershipRemote(apiService) {

    override suspend fun registerReceipt(request: ReceiptRequest?): Result<RegisterResponse> {
        // A null request throws IllegalArgumentException before logging or any remote call.
        require(request != null)
        runCatching { getLoggerByName("Membership").debug("[Receipts register] $request", null) }

        return loadRemote {
            // The body is cast to IAPReceipts.Amazon, so a body of any other type throws
            // ClassCastException when the block runs.
            apiService.registerAmazonReceipt(
                request.header.headers,
                request.marketName,
                request.applicationId,
                request.body as IAPReceipts.Amazon,
            )
        }
    }

}
