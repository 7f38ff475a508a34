/*
 * Runs CameraHelper.checkRotation once as a coroutine body with no suspension point; create copies
 * the helper into a fresh instance, so each invoke runs on its own continuation.
 */
package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.CameraHelper;

public final class CheckRotationCoroutine extends G6.i implements Function2 {
	public final CameraHelper helper;

	public CheckRotationCoroutine(CameraHelper cameraHelper, Continuation continuation) {
		super(2, continuation);
		this.helper = cameraHelper;
	}

	@Override
	public final Continuation create(Continuation continuation, Object obj) {
		return new CheckRotationCoroutine(this.helper, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		// invoke builds a new instance bound to the completion and runs its body at once, with
		// Unit as the resume value.
		return ( (CheckRotationCoroutine) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons cancellableContinuation = CoroutineSingletons.COROUTINE_SUSPENDED;
		// If the resume value carries a failure it is rethrown here, and checkRotation is not
		// reached.
		ResultKt.throwOnFailure(obj);
		this.helper.checkRotation();
		return Unit.INSTANCE;
	}
}
