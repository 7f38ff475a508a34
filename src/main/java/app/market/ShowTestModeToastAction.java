package app.market;

import android.widget.Toast;

import app.coroutines.Continuation;
import lib.core.Unit;
import lib.coroutines.intrinsics.CoroutineSingletons;
import lib.coroutines.jvm.ContinuationImpl;
import lib.coroutines.scope.CoroutineScope;
import lib.functions.Function2;
import app.codec.ResultKt;

/**
 * Shows a fixed short toast and carries no state.
 */
public final class ShowTestModeToastAction extends ContinuationImpl implements Function2 {
    public ShowTestModeToastAction(int arity, Continuation $completion) {
        super(arity, $completion);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return (Continuation)new ShowTestModeToastAction(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowTestModeToastAction)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Like any toast, this must run on a thread with a Looper.
        Toast.makeText(AppContext.getContext(), "TestMode Activated", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
