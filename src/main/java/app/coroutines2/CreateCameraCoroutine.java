/*
 * Creates and starts the shared CameraHelper when CameraProxy has a placeholder view, as a
 * coroutine body with no suspension point. The new helper is stored in CameraProxy.cameraHelper,
 * which ReleaseCameraCoroutine later stops, releases and clears.
 */
package app.coroutines2;

import android.view.ViewGroup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.CameraHelper;
import kr.co.sysavan.cocos2dx.common.CameraProxy;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class CreateCameraCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

	public CreateCameraCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		CreateCameraCoroutine createCameraCoroutine = new CreateCameraCoroutine(2, continuation);
		return createCameraCoroutine;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((CreateCameraCoroutine) create(scope, (Continuation) completion)).invokeSuspend(
			Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);

		Cocos2dxGLSurfaceView.setFormatTranslucent();
		ViewGroup  viewGroup = (ViewGroup) CameraProxy.placeHolder.get();

		// With no placeholder, the surface stays translucent and no helper is made.
		if (viewGroup != null) {
			// A helper that still exists means a create without a release in between, so this
			// throws IllegalStateException instead of replacing it.
			if (CameraProxy.cameraHelper != null) {
				throw new IllegalStateException("Check failed.");
			}

			CameraHelper cameraHelper = new CameraHelper();

			CameraProxy  cameraProxy = CameraProxy.INSTANCE;
			cameraHelper.init(viewGroup, cameraProxy.getCameraRect(), cameraProxy.getFaceCameraStart());
			cameraHelper.relayOnResume();
			// The helper is published only after init and relayOnResume return, so a failure in
			// either leaves cameraHelper null.
			CameraProxy.cameraHelper = cameraHelper;
		}
		return Unit.INSTANCE;
	}
}
