/*
 * Coroutine block that takes a CoroutineScope and launches a ServiceStartBlock in it on the IO
 * dispatcher. The launch result is stored in LaunchStatistics.scope. The block never suspends:
 * invokeSuspend returns as soon as the launch is issued, without waiting for the child. create
 * copies the scope argument into a fresh instance before invokeSuspend reads it.
 */
package app.market;

import app.coroutines.Continuation;
import lib.core.Unit;
import lib.coroutines.intrinsics.CoroutineSingletons;
import lib.coroutines.jvm.ContinuationImpl;
import lib.coroutines.scope.BuildersKt;
import lib.coroutines.scope.CoroutineScope;
import lib.coroutines.scope.DispatcherHolder;
import lib.dispatch.CoroutineDispatcher;
import lib.dispatch.Dispatchers;
import lib.functions.Function2;
import app.codec.ResultKt;

public final class ServiceStartAction extends ContinuationImpl implements Function2 {
    public Object scopeHolder;

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        ServiceStartAction serviceStartAction = new ServiceStartAction(2, continuation);
        serviceStartAction.scopeHolder = obj;
        return serviceStartAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceStartAction)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope)this.scopeHolder;
        LaunchStatistics launchStatistics = LaunchStatistics.INSTANCE;
        CoroutineDispatcher coroutineDispatcher = DispatcherHolder.dispatcher;
        // The assignment replaces any earlier value, so LaunchStatistics.scope refers only to the
        // launch made by the latest run of this block.
        LaunchStatistics.scope = BuildersKt.launch(coroutineScope, Dispatchers.IO, null, new ServiceStartBlock(2, null), 2);
        return Unit.INSTANCE;
    }

    public ServiceStartAction(int arity, Continuation $completion) {
        super(arity, $completion);
    }
}
