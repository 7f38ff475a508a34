/*
 * Fetches and deletes a user's owned items through MembershipApiService, and shared membership
 * remotes build on these calls. Each service call runs inside loadRemote, which returns its
 * outcome as a Result. Fetching picks one of two endpoints by whether the request carries an rg
 * token. Each log call is wrapped in runCatching so a logging failure cannot stop the request.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import app.market.LoggerKt.getLoggerByName
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse

abstract class BaseMembershipRemote(private val apiService: MembershipApiService) : MembershipRemote {

    suspend fun getOwnedItems(request: OwnedItemRequest?): Result<OwnedItemResponse> {
        // A null request throws IllegalArgumentException here, before any logging or remote call.
        require(request != null)
        return loadRemote {
            // With no rg token, the call goes to the endpoint that takes the request's headers;
            // with one, the token is sent in place of the headers.
            if (request.rgToken == null) {
                runCatching { getLoggerByName("Membership").debug("[Load owned items] with access token $request", null) }

                apiService.getOwnedItems(request.header.headers, request.marketName, request.applicationId, false)
            } else {
                runCatching { getLoggerByName("Membership").debug("[Load owned items] with rg token $request", null) }

                apiService.getOwnedItemsByToken(request.marketName, request.applicationId, request.rgToken, false)
            }
        }
    }

    suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest): Result<DeleteOwnedItemsResponse> {
        runCatching { getLoggerByName("Membership").debug("[Delete owned items] with rg token $request", null) }
        return loadRemote {
            // An owner id of 0 is sent as no owner id
            val account = if (request.ownerId == 0L) null else request.ownerId
            // The market code comes from Market.current, not from the request.
            apiService.deleteOwnedItems(Market.current.code, request.rgToken, account)
        }
    }
}
