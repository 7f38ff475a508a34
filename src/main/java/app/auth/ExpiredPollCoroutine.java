package app.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Handles a Unit signal by clearing flow and reporting EXPIRED with neither token nor error.
 */
public final class ExpiredPollCoroutine extends G6.i implements Function2 {
    public final a7.I_2 flow;

    public ExpiredPollCoroutine(a7.I_2 flow, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ExpiredPollCoroutine(this.flow, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExpiredPollCoroutine)this.create((Continuation)obj2, (Unit)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Clears flow first, as PollResultMapper does, so both exits leave it reset.
        this.flow.f(null);
        return new RoundOutcome(RoundStatus.EXPIRED, null, null);
    }
}
