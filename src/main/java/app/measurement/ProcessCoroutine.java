/*
 * Coroutine body that `insertSources` starts through `coroutineScope`, keeping the
 * `MeasurementApi` it was made with. `create` builds a fresh instance for each start and stores
 * the scope in `value`. `invoke` then runs that instance with `Unit` as the resume result.
 */
package app.measurement;

import app.lang.Unit;

import app.async.CoroutineScope;

import app.codec.ResultKt;
import app.coroutines.Continuation;

import app.suspend.CoroutineSingletons;

import app.continuation.ContinuationImpl;

import app.functions.Function2;

public final class ProcessCoroutine extends ContinuationImpl implements Function2 {
    public final MeasurementApi manager;
    public Object value;

    public ProcessCoroutine(MeasurementApi measurementApi, Continuation continuation) {
        super(2, continuation);
        this.manager = measurementApi;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        ProcessCoroutine processCoroutine = new ProcessCoroutine(this.manager, completion);
        processCoroutine.value = value;
        return processCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ProcessCoroutine) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before the body reads the scope from `value`.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        throw null;
    }
}
