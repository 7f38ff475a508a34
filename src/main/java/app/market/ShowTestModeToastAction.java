/*
 * Coroutine block that shows a short toast with a fixed test-mode message through the application
 * context. It ignores its scope argument: create builds a fresh instance, and invokeSuspend
 * rethrows a failed resume result before calling show. show can also be called directly.
 * Toast.makeText needs a thread with a Looper, so callers must run it on such a thread.
 */
package app.market;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowTestModeToastAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public ShowTestModeToastAction(int arity, Continuation $completion) {
        super(arity, $completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return (Continuation)new ShowTestModeToastAction(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowTestModeToastAction)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        show();
        return Unit.INSTANCE;
    }

    public static void show() {
        Toast.makeText(AppContext.getContext(), "TestMode Activated", Toast.LENGTH_SHORT).show();
    }
}
