/*
 * Coroutine body that shows an ActivityDialog on the activity that ActivityHolder currently holds,
 * with an ActionDispatcher built from that same activity; if no activity is held, it does nothing.
 * invoke builds a fresh instance through create and runs invokeSuspend at once, so the work is
 * done before invoke returns Unit.
 */
package app.coroutines2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import android.app.Activity;

import kr.co.sysavan.quiz.QuizDialog;

import app.invalidation.ActionDispatcher;

import app.market.ActivityHolder;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.market.AppContext;

public final class ShowActivityDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create ignores its value argument; every call returns a new instance with arity 2, tied
        // to the given completion.
        return new ShowActivityDialog(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowActivityDialog task = (ShowActivityDialog) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = AppContext.scope;
        Activity activity = ActivityHolder.getCurrentActivity();
        // A null activity leaves nothing to attach the dialog to, so the step is skipped instead
        // of failing.
        if (activity != null) {
            new QuizDialog(activity, new ActionDispatcher(17, activity), null).show();
        }
        return Unit.INSTANCE;
    }

    public ShowActivityDialog(int arity, Continuation completion) {
        super(arity, completion);
    }
}
