/*
 * Switches cameras on the shared CameraHelper stored in CameraProxy; when no helper exists, such
 * as before CreateCameraCoroutine or after ReleaseCameraCoroutine, the call does nothing.
 */
package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.cocos2dx.common.CameraProxy;

public final class SwitchCameraCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

	public SwitchCameraCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new SwitchCameraCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((SwitchCameraCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);

		// The field is read once into a local, so the null check and switchCamera use the same
		// helper even if the field is cleared in between.
		CameraHelper cameraHelper = CameraProxy.cameraHelper;
		if (cameraHelper != null) {
			cameraHelper.switchCamera();
		}

		return Unit.INSTANCE;
	}


}
