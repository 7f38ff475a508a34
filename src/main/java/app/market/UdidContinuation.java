/*
 * Suspension frame for SSUDID.getOrCreateUdid that keeps a UdidResult across suspension.
 * invokeSuspend records the result, flags label as resumed and calls that method again with this
 * frame.
 */
package app.market;

import app.udid.UdidResult;
import kr.co.sysavan.sscore.SSUDID;
import lib.coroutines.jvm.SuspendLambdaBase;

public final class UdidContinuation extends SuspendLambdaBase {
    public UdidResult L$0;
    public Object result;
    public int label;
    public final SSUDID udidProvider;

    public UdidContinuation(SSUDID udidProvider, SuspendLambdaBase completion) {
        super(completion);
        this.udidProvider = udidProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.udidProvider.getOrCreateUdid(this);
    }
}
