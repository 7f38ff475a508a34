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
 * Shows the captured message as a long toast. The scope argument is not used.
 */
public final class ShowToastAction extends ContinuationImpl implements Function2 {
    public final String $message;

    public ShowToastAction(String string, Continuation $completion) {
        this.$message = string;
        super(2, $completion);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Only the message is carried over; the receiver object is dropped.
        return (Continuation)new ShowToastAction(this.$message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowToastAction)create((Continuation)obj2, (CoroutineScope)obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Toast needs a thread with a Looper, so the caller must pick a suitable dispatcher.
        Toast.makeText(AppContext.getContext(), this.$message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
