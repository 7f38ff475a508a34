/*
 * A two-argument coroutine block that finishes a broadcast's PendingResult and logs any error from
 * doing so instead of rethrowing it. invoke creates a fresh instance for each scope, runs it at
 * once and always returns Unit.
 */
package app.push;

import android.content.BroadcastReceiver;

import app.market.Logger;

import kr.co.sysavan.sspush.SSLocalPush;

public final class PendingResultFinisher extends G6.i implements O6.p_2 {

    public final BroadcastReceiver.PendingResult pendingResult;

    public PendingResultFinisher(BroadcastReceiver.PendingResult pendingResult, E6.d_2 continuation) {
        super(2, continuation);
        this.pendingResult = pendingResult;
    }

    @Override
    public final E6.d_2 create(E6.d_2 continuation, Object value) {
        return new PendingResultFinisher(this.pendingResult, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        a7.C_2 coroutineScope = (a7.C_2) scope;
        PendingResultFinisher createCoroutine = (PendingResultFinisher) this.create((E6.d_2) completion, coroutineScope);
        A6.n_2 unit = A6.n_2.a;
        // The body has no suspension point, so its return value is ignored and Unit is returned
        // directly.
        createCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A6.n_2 unit = A6.n_2.a;
        F6.a_2 coroutineSingletons = F6.a_2.COROUTINE_SUSPENDED;
        I4.C_2.q(result);

        BroadcastReceiver.PendingResult pendingResult = this.pendingResult;
        try {
            // Tells the system the broadcast is handled. A second finish on the same result
            // throws, and that error reaches the log below.
            pendingResult.finish();
            result = unit;
        } catch (Throwable error) {
            result = I4.C_2.f(error);
        }
        Throwable exceptionOrNull = A6.j.a(result);
        if (exceptionOrNull != null) {
            ((Logger) SSLocalPush.loggerLazy.getValue())
                    .error("???", exceptionOrNull);
        }
        return unit;
    }
}
