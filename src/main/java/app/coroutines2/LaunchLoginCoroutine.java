/*
 * Launches the login activity through the launcher held by MembershipProxy, with a throttle of
 * 2000 ms kept in PidAuthManager.expiryTime. The force flag goes to
 * PidAuthManager.buildAuthIntent, and the body has no suspension point.
 */
package app.coroutines2;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

import app.auth.LoginLauncherObserver;

import app.auth.PidAuthManager;

public final class LaunchLoginCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {


	public final boolean force;
	public LaunchLoginCoroutine(boolean z, Continuation continuation) {
		super(2, continuation);
		this.force = z;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) { return new LaunchLoginCoroutine(this.force, continuation);
	}
	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((LaunchLoginCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);


		// When get() yields null, nothing happens and the throttle time is left as it was.
		LoginLauncherObserver loginLauncherObserver = (LoginLauncherObserver) MembershipProxy.pidLoginLauncher.get();
		if (loginLauncherObserver != null) {

			long currentTimeMillis = System.currentTimeMillis();
			PidAuthManager  pidAuthManager = PidAuthManager.INSTANCE;
			// Example: a call 1500 ms after the last accepted one is dropped, and one 2000 ms or
			// later goes ahead; the time is stored before launching, so it counts even if the
			// launch throws.
			if (currentTimeMillis - PidAuthManager.expiryTime >= 2000) {
				PidAuthManager.expiryTime = System.currentTimeMillis();
				Intent intent = PidAuthManager.buildAuthIntent(this.force);

				ActivityResultLauncher activityResultLauncher = loginLauncherObserver.launcher;
				// A launcher that was never set raises Kotlin's uninitialized-property exception
				// naming "launcher".
				if (activityResultLauncher != null) {
					activityResultLauncher.launch(intent);
				} else{Intrinsics.throwUninitializedPropertyAccessException("launcher");}
			}
		}
		return Unit.INSTANCE;
	}


}
