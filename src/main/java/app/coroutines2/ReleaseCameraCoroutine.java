/*
 * Tears down the shared camera as a coroutine body with no suspension point. It puts the GL
 * surface back to opaque, stops, releases and clears the CameraHelper stored in CameraProxy, then
 * empties the placeholder view, undoing what CreateCameraCoroutine sets up.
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

public final class ReleaseCameraCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

	public ReleaseCameraCoroutine(int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		ReleaseCameraCoroutine releaseCameraCoroutine = new ReleaseCameraCoroutine(2, continuation);
		return releaseCameraCoroutine;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (ReleaseCameraCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);


		Cocos2dxGLSurfaceView.setFormatOpaque();
		CameraHelper cameraHelper = CameraProxy.cameraHelper;
		if (cameraHelper != null) {
			// A null helper skips both calls, and stop always runs before release.
			cameraHelper.stopCamera();
			cameraHelper.release();
		}

		// The field is cleared even when it was already null, so a later CreateCameraCoroutine
		// passes its check-failed guard.
		CameraProxy.cameraHelper = null;
		ViewGroup  viewGroup = (ViewGroup) CameraProxy.placeHolder.get();
		if (viewGroup != null) {
			// This removes every child of the placeholder, not only views the helper may have
			// added.
			viewGroup.removeAllViews();
		}

		return Unit.INSTANCE;
	}
}
