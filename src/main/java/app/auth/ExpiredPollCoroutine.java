/*
 * Coroutine body that ends a polling round by expiry. When run it cancels the given job and yields
 * a RoundOutcome with status EXPIRED and no token or error. create copies the job into a fresh
 * instance for each run, and invoke builds that instance and runs it with Unit.
 */
package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

public final class ExpiredPollCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Job flow;

    public ExpiredPollCoroutine(Job flow, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExpiredPollCoroutine(this.flow, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExpiredPollCoroutine)this.create((Unit)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the job is not cancelled in
        // that case.
        ResultKt.throwOnFailure(obj);
        // A null cause means the job is cancelled with the default cancellation exception.
        this.flow.cancel((java.util.concurrent.CancellationException) null);
        return new RoundOutcome(RoundStatus.EXPIRED, null, null);
    }
}
