/*
 * Coroutine body that delivers one TokenResult to a StateListener. The listener and state are
 * captured at construction, and create copies them into a new instance bound to the given
 * continuation. invokeSuspend calls onStateUpdate exactly once and returns Unit without
 * suspending, so invoke finishes it immediately. The listener runs on whatever dispatcher the
 * caller launched this on.
 */
package app.auth;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class StateUpdateCoroutine extends G6.i implements Function2 {
    public final StateListener listener;
    public final TokenResult state;

    public StateUpdateCoroutine(StateListener stateListener, TokenResult tokenResult, E6.d_2 continuation) {
        super(2, continuation);
        this.listener = stateListener;
        this.state = tokenResult;
    }

    @Override
    public final E6.d_2 create(E6.d_2 continuation, Object obj) {
        return new StateUpdateCoroutine(this.listener, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        a7.C_2 coroutineScope = (a7.C_2) scope;
        StateUpdateCoroutine stateUpdateCoroutine = (StateUpdateCoroutine) create((E6.d_2) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        stateUpdateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I4.C_2.q(obj);
        this.listener.onStateUpdate(this.state);
        return Unit.INSTANCE;
    }
}
