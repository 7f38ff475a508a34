/*
 * Coroutine body that launches the sign-in activity from the given activity, with an intent built
 * by PidAuthManager and the caller's request code, so the result arrives in that activity's
 * onActivityResult. The launch time is kept in PidAuthManager.expiryTime, shared by every
 * instance. The body never suspends, so invoke runs it to completion at once and returns Unit.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StartActivityCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final int requestCode;

    public StartActivityCoroutine(Activity activity, int requestCode, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies activity and requestCode into a fresh instance bound to the new continuation.
        return new StartActivityCoroutine(this.activity, this.requestCode, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        StartActivityCoroutine startActivityCoroutine = (StartActivityCoroutine) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        startActivityCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
        // Ignore repeated launches within two seconds.
        if (System.currentTimeMillis() - PidAuthManager.expiryTime >= 2000L) {
            // Example: last launch at 10000 ms and now 11500 ms gives 1500 < 2000, so nothing
            // starts. At 12000 ms the difference is exactly 2000, so the launch proceeds and 12000
            // is stored first.
            PidAuthManager.expiryTime = System.currentTimeMillis();
            // buildAuthIntent is asked with false for this launch.
            Intent intent = PidAuthManager.buildAuthIntent(false);
            this.activity.startActivityForResult(intent, this.requestCode);
        }
        return Unit.INSTANCE;
    }
}
