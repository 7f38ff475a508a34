package kr.co.sysavan.cocos2dx.common;

import stdlib.Unit;

import app.coroutines.Continuation;

import suspension.CoroutineSingletons;

import lambdas.SuspendLambda;

import app.codec.ResultKt;

import functions.Function2;

import coroutines.CoroutineScope;

import capture.PidDataSource;

/**
 * Coroutine that asks CameraProxy.cameraHelper to capture. It does nothing when no helper is set.
 */
public final class CameraCaptureAction extends SuspendLambda implements Function2 {

    public CameraCaptureAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new CameraCaptureAction(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invocation runs on a fresh instance from create().
        return ((CameraCaptureAction)this.create((Continuation)p2, (CoroutineScope)p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        CameraHelper cameraHelper = CameraProxy.cameraHelper;
        if (cameraHelper != null) {
            cameraHelper.capture(new PidDataSource(6));
        }

        return Unit.INSTANCE;
    }
}
