/*
 * Membership remote for the plus-web variant that turns down every receipt registration. It passes
 * the API service to BaseMembershipRemote but does not use it in registerReceipt.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.plusweb;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote;
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService;

public final class PlusWebMembershipRemoteImpl extends BaseMembershipRemote {
    public PlusWebMembershipRemoteImpl(MembershipApiService membershipApiService) {
        super(membershipApiService);
    }

    @Override // kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote, kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipRemote
    public Object registerReceipt(ReceiptRequest receiptRequest, Continuation<? super Result<RegisterResponse>> continuation) {
        // Returns the error at once with State.PurchaseUnavailable, without suspending or making
        // any network call; the request and the continuation are ignored.
        return Result.Companion.createError(Result.Companion, State.PurchaseUnavailable);
    }
}
