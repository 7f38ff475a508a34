package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership;

import G6.c_2;

import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest;

public interface MembershipRemote {
    /**
     * Takes a continuation and returns Object. Implementations may answer with an error instead of
     * calling the service.
     */
    Object registerReceipt(ReceiptRequest receiptRequest, c_2 continuation);
}
