/*
 * Runs one camera capture as a coroutine body and reports the outcome back to the engine. create
 * copies jpgFileName into a fresh instance, and invoke builds that copy and runs its invokeSuspend
 * at once. The capture callback's success flag and file path are wrapped with jpgFileName in a
 * NotifyTask and queued on SharedGLQueue, so the report runs from that queue rather than inside
 * the camera callback.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.coroutines2.NotifyTask;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

/**
 * Coroutine that asks CameraProxy.cameraHelper to capture, and reports the result under the file
 * name the engine asked for. It does nothing when no helper is set.
 */
public final class CameraCaptureAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String jpgFileName;

    public CameraCaptureAction(String jpgFileName, int arity, Continuation completion) {
        super(arity, completion);
        this.jpgFileName = jpgFileName;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CameraCaptureAction(this.jpgFileName, 2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CameraCaptureAction)this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure; otherwise $result is not read.
        ResultKt.throwOnFailure($result);

        CameraHelper cameraHelper = CameraProxy.cameraHelper;
        if (cameraHelper != null) {
            cameraHelper.capture((success, filePath) -> SharedGLQueue.INSTANCE.enqueue(new NotifyTask(this.jpgFileName, success, filePath)));
        }

        return Unit.INSTANCE;
    }
}
