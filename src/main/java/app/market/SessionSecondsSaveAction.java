/*
 * Adds the time elapsed since the session's start to the stored total session seconds, then logs
 * the total at verbose level. create passes the constructor's session into the new instance and
 * takes the MutableStore as its argument. invokeSuspend does all the work in one pass and never
 * suspends.
 */
package app.market;

import app.coroutines.Continuation;
import app.lifecycle.SessionInfo;
import lib.core.Unit;
import lib.coroutines.intrinsics.CoroutineSingletons;
import lib.coroutines.jvm.ContinuationImpl;
import lib.functions.Function2;
import lib.prefs.MutableStore;
import lib.prefs.StoreKey;
import app.codec.ResultKt;

public final class SessionSecondsSaveAction extends ContinuationImpl implements Function2 {
    public Object store;
    public final SessionInfo session;

    public SessionSecondsSaveAction(SessionInfo session, Continuation $completion) {
        super(2, $completion);
        this.session = session;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        SessionSecondsSaveAction sessionSecondsSaveAction = new SessionSecondsSaveAction(this.session, continuation);
        sessionSecondsSaveAction.store = obj;
        return sessionSecondsSaveAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SessionSecondsSaveAction)create((Continuation)obj2, (MutableStore)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableStore mutableStore = (MutableStore)this.store;
        StoreKey storeKey = LaunchStatistics.totalSessionSecondsKey;
        Long l = (Long)mutableStore.get(storeKey);
        // An absent total is treated as zero, so the first save stores just this session's
        // seconds.
        long l2 = l != null ? l : 0L;
        // seconds elapsed since the session started
        l2 += (long) ((System.currentTimeMillis() - this.session.startTime) / 1000.0F);
        // Example: no stored total and a start 2,999 ms ago gives 2.999 seconds, cut to 2 by the
        // cast, so 2 is stored.
        mutableStore.update(storeKey, l2);
        Logger logger = LaunchStatistics.logger;
        String string = "totalSessionSeconds : " + l2;
        Logger.verbose(logger, string);
        return Unit.INSTANCE;
    }
}
