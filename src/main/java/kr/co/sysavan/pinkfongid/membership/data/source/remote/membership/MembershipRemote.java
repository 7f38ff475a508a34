package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse;

import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest;

/**
 * Contract for sending a receipt to the membership backend; as a suspend function it takes a
 * Continuation and returns Result<RegisterResponse> or the suspended marker.
 */
public interface MembershipRemote {
    Object registerReceipt(ReceiptRequest receiptRequest, Continuation<? super Result<RegisterResponse>> continuation);
}
