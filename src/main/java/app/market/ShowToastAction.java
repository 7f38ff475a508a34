/*
 * Coroutine block that shows a long toast with the message given at construction, through the
 * application context. create passes that message into each new instance, so the text survives
 * re-creation, and the scope argument is not used. invokeSuspend rethrows a failed resume result
 * before showing anything, and like any Toast it needs a thread with a Looper.
 */
package app.market;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowToastAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $message;

    public ShowToastAction(String string, Continuation $completion) {
        super(2, $completion);
        this.$message = string;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return (Continuation)new ShowToastAction(this.$message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowToastAction)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Toast.makeText(AppContext.getContext(), this.$message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
