/*
 * Coroutine body that reads the observer held in MembershipProxy.pidShowProfileLauncher. If one is
 * present, it wraps it in an AuthUrlLauncher and passes that to PidAuthManager.launchInScope.
 * invoke makes a new instance via create and runs invokeSuspend at once, returning Unit without
 * waiting for any suspension.
 */
package app.coroutines2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import app.auth.AuthUrlLauncher;

import app.auth.PidAuthManager;

import app.auth.ProfileLauncherObserver;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

public final class ShowProfileLauncher extends G6.i implements Function2 {
    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new ShowProfileLauncher(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowProfileLauncher task = (ShowProfileLauncher) create((Continuation) completion, scope);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        I4.C_2.q(result);
        // get() can return null, and then nothing is launched; the observer is only used when it
        // is present.
        ProfileLauncherObserver observer = (ProfileLauncherObserver) MembershipProxy.pidShowProfileLauncher.get();
        if (observer != null) {
            PidAuthManager.launchInScope(PidAuthManager.INSTANCE, new AuthUrlLauncher(observer));
        }
        return Unit.INSTANCE;
    }

    public ShowProfileLauncher(int arity, Continuation completion) {
        super(arity, completion);
    }
}
