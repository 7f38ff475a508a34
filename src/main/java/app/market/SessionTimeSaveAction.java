/*
 * Writes the time held in a LongRef into the store under firstLaunchTimeKey, replacing any earlier
 * value. The LongRef is given at construction and shared with each instance that create makes.
 * Whatever its element holds when invokeSuspend runs is what gets written. The block does not
 * suspend and returns Unit once the set is done.
 */
package app.market;

import app.coroutines.Continuation;
import lib.checks.LongRef;
import lib.core.Unit;
import lib.coroutines.intrinsics.CoroutineSingletons;
import lib.coroutines.jvm.ContinuationImpl;
import lib.functions.Function2;
import lib.prefs.MutableStore;
import lib.prefs.StoreKey;
import app.codec.ResultKt;

public final class SessionTimeSaveAction extends ContinuationImpl implements Function2 {
    public Object store;
    public final LongRef $currentTime;

    public SessionTimeSaveAction(LongRef $currentTime, Continuation $completion) {
        super(2, $completion);
        this.$currentTime = $currentTime;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        SessionTimeSaveAction sessionTimeSaveAction = new SessionTimeSaveAction(this.$currentTime, continuation);
        sessionTimeSaveAction.store = obj;
        return sessionTimeSaveAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SessionTimeSaveAction)create((Continuation)obj2, (MutableStore)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableStore mutableStore = (MutableStore)this.store;
        StoreKey storeKey = LaunchStatistics.firstLaunchTimeKey;
        // element is a primitive long; assigning it to Object boxes it as a Long before it is
        // stored.
        Object object = (Object)(this.$currentTime.element);
        Object object2 = object;
        obj = object2;
        mutableStore.set(storeKey, obj);
        return Unit.INSTANCE;
    }
}
