/*
 * Shows a quiz dialog on demand from native code and reports whether it was passed. showKidsLock
 * posts dialog creation to the main handler; the dialog's two callbacks send true or false, along
 * with the caller's tag, back through SharedGLQueue to the native method, so native code can match
 * each result to its request.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Handler;

import kr.co.sysavan.quiz.QuizDialog;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import app.market.ActivityHolder;
import app.market.AppContext;

import kotlinx.coroutines.CoroutineScope;

public final class KidsLockProxy {

    public static final KidsLockProxy INSTANCE = new KidsLockProxy();

    private KidsLockProxy() {
    }

    private final native void nativeSendKidsLockResult(boolean success, int tag);

    private final void sendKidsLockResult(boolean success, int tag) {
        SharedGLQueue.INSTANCE.enqueue(() -> KidsLockProxy.dispatchKidsLockResult(success, tag));
    }

    private static final Unit dispatchKidsLockResult(boolean success, int tag) {
        INSTANCE.nativeSendKidsLockResult(success, tag);
        return Unit.INSTANCE;
    }

    /**
     * Posted to the main handler because the dialog must be built on the main thread.
     */
    public static final void showKidsLock(int tag) {
        ((Handler) AppContext.mainHandler.getValue()).post(() -> showKidsLockDialog(tag));
    }

    private static final void showKidsLockDialog(int tag) {
        CoroutineScope scopeHolder = AppContext.scope;
        Activity activity = ActivityHolder.getCurrentActivity();
        // Throws if no activity is current when the posted runnable runs.
        Intrinsics.checkNotNull(activity);
        new QuizDialog(activity,
                () -> kidsLockPassed(tag), () -> kidsLockFailed(tag)).show();
    }

    /**
     * Passed and failed callbacks differ only in the boolean; the tag is passed back unchanged.
     */
    private static final Unit kidsLockPassed(int tag) {
        INSTANCE.sendKidsLockResult(true, tag);
        return Unit.INSTANCE;
    }

    private static final Unit kidsLockFailed(int tag) {
        INSTANCE.sendKidsLockResult(false, tag);
        return Unit.INSTANCE;
    }
}
