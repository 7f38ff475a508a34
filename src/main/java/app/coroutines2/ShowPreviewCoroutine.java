/*
 * Puts a bitmap into the CameraHelper's preview view as a still image, then stops the camera; the
 * body has no suspension point.
 */
package app.coroutines2;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.CameraHelper;

import kr.co.sysavan.cocos2dx.common.CameraPreviewView;

public final class ShowPreviewCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	public final Bitmap bitmap;
	public final CameraHelper helper;

	public ShowPreviewCoroutine(CameraHelper cameraHelper, Bitmap bitmap, Continuation continuation) {
		super(2, continuation);
		this.helper = cameraHelper;
		this.bitmap = bitmap;
	}

	/**
	 * create carries over both the helper and the bitmap, so each run uses the values given at
	 * construction.
	 */
	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ShowPreviewCoroutine(this.helper, this.bitmap, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ( (ShowPreviewCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		// Without a preview view the bitmap is not shown, but the camera is still stopped.
		CameraPreviewView  cameraPreviewView = this.helper.getPreview();
		if (cameraPreviewView != null) {
			cameraPreviewView.setImagePreview(this.bitmap);
		}

		this.helper.stopCamera();
		return Unit.INSTANCE;
	}
}
