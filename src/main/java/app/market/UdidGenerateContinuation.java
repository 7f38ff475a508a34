/*
 * Suspension frame for the SSUDID routine that gets a UDID from another app or generates one; it
 * keeps the provider across suspension. invokeSuspend stores the result, flags label as resumed
 * and re-enters the routine through the static accessor.
 */
package app.market;

import app.coroutines.Continuation;
import kr.co.sysavan.sscore.SSUDID;
import lib.coroutines.jvm.SuspendLambdaBase;

public final class UdidGenerateContinuation extends SuspendLambdaBase {
    public SSUDID L$0;
    public Object result;
    public int label;
    public final SSUDID udidProvider;

    public UdidGenerateContinuation(SSUDID udidProvider, Continuation completion) {
        super(completion);
        this.udidProvider = udidProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SSUDID._access$getUDIDFromOtherAppOrGenerate(this.udidProvider, this);
    }
}
