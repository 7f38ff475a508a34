/*
 * Updates launch counters in a MutableStore as a coroutine block that runs to completion without
 * suspending. Each call increments the total launch count. The daily count is incremented only
 * when the previous launch time falls on a different formatted date. The current time is then
 * stored as the last launch time. The store arrives as the invoke argument and is copied by create
 * into a fresh instance before invokeSuspend reads it.
 */
package app.market;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import app.coroutines.Continuation;
import lib.checks.Intrinsics;
import lib.core.Unit;
import lib.coroutines.intrinsics.CoroutineSingletons;
import lib.coroutines.jvm.ContinuationImpl;
import lib.functions.Function2;
import lib.prefs.MutableStore;
import lib.prefs.StoreKey;
import app.codec.ResultKt;

public final class DailyCounterAction extends ContinuationImpl implements Function2 {
    public Object store;

    public DailyCounterAction(int arity, Continuation $completion) {
        super(arity, $completion);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        DailyCounterAction dailyCounterAction = new DailyCounterAction(2, continuation);
        dailyCounterAction.store = obj;
        return dailyCounterAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DailyCounterAction)create((Continuation)obj2, (MutableStore)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableStore mutableStore = (MutableStore)this.store;
        StoreKey storeKey = LaunchStatistics.lastLaunchTimeKey;
        Long l = (Long)mutableStore.get(storeKey);
        // A missing last launch time becomes 0, the epoch, so a first launch counts as a new day.
        long l2 = l != null ? l : 0L;
        Date date = new Date(l2);
        Date date2 = Calendar.getInstance().getTime();
        Intrinsics.checkNotNullExpressionValue(date2, "getTime(...)");
        DateFormat dateFormat = DateFormat.getDateInstance();
        // Dates are compared as strings formatted in the default locale and time zone, so only the
        // calendar date matters. Example: 23:50 and 00:10 the next day differ, while 08:00 and
        // 22:00 on one day match.
        boolean sameDay = Intrinsics.areEqual(dateFormat.format(date), dateFormat.format(date2));
        int n = 0;
        // Example: with dailyLaunchCount at 3 and the last launch yesterday, it becomes 4; a
        // second launch later today leaves it at 4.
        if (!sameDay) {
            StoreKey storeKey2 = LaunchStatistics.dailyLaunchCountKey;
            Integer n3 = (Integer)mutableStore.get(storeKey2);
            int n2 = n3 != null ? n3 : n;
            n2++;
            mutableStore.set(storeKey2, n2);
        }
        // Written after the comparison, so the next call compares against this launch rather than
        // the one before it.
        mutableStore.set(storeKey, new Long(date2.getTime()));
        // The total count increments on every call, whether or not the day changed; a missing
        // value starts from 0.
        StoreKey storeKey3 = LaunchStatistics.totalLaunchCountKey;
        Integer n6 = (Integer)mutableStore.get(storeKey3);
        n = n6 != null ? n6 : n;
        n++;
        mutableStore.set(storeKey3, n);
        return Unit.INSTANCE;
    }
}
