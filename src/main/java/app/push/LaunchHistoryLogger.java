/*
 * A two-argument suspending block that, when run in a coroutine scope, builds a PushCollector from
 * its captured counter, limit, flag and tag and hands it to a7.E_2.w together with that scope.
 * create copies the captured values into a fresh instance for each run, so one instance can be
 * started many times.
 */
package app.push;

public final class LaunchHistoryLogger extends G6.i
        implements O6.p_2 {
    public Object scope;
    public final P6.p_2 counter;
    public final int maxCount;
    public final P6.o_2 flag;
    public final String tag;

    public LaunchHistoryLogger(
            P6.p_2 counter,
            int maxCount,
            P6.o_2 flag,
            String tag,
            E6.d_2 continuation) {
        super(2, continuation);
        this.counter = counter;
        this.maxCount = maxCount;
        this.flag = flag;
        this.tag = tag;
    }

    @Override
    public final E6.d_2 create(
            E6.d_2 completion,
            Object $result) {
        P6.o_2 flag = this.flag;
        P6.p_2 counter =
                this.counter;
        int maxCount = this.maxCount;
        String tag = this.tag;
        LaunchHistoryLogger coroutineScope =
                new LaunchHistoryLogger(
                        counter,
                        maxCount,
                        flag,
                        tag,
                        completion);
        // The scope argument is kept in a field so invokeSuspend can read it after creation.
        coroutineScope.scope = $result;
        return coroutineScope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        a7.C_2 coroutineScope = (a7.C_2) p1;
        LaunchHistoryLogger createCoroutine = (LaunchHistoryLogger)
                this.create((E6.d_2) p2, coroutineScope);
        // A6.n_2.a is passed as the initial resume value. The block returns whatever a7.E_2.w
        // returns.
        return createCoroutine.invokeSuspend(A6.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        F6.a_2 coroutineSingletons = F6.a_2.COROUTINE_SUSPENDED;
        I4.C_2.q(result);
        a7.C_2 scope = (a7.C_2) this.scope;
        PushCollector pushCollector =
                new PushCollector(
                        this.counter,
                        this.maxCount,
                        this.flag,
                        this.tag,
                        null);
        return a7.E_2.w(
                scope,
                null,
                null,
                pushCollector,
                3);
    }
}
