package kr.co.sysavan.cocos2dx.common;

import A6.n_2;

import P6.i;

import android.app.Activity;
import android.os.Handler;

import dialog.KidsLockDialog;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import app.market.ActivityHolder;
import app.market.AppContext;

import scope.CoroutineScopeHolder;

public final class KidsLockProxy {

    public static final KidsLockProxy INSTANCE = new KidsLockProxy();

    private KidsLockProxy() {
    }

    private final native void nativeSendKidsLockResult(boolean success, int tag);

    private final void sendKidsLockResult(boolean success, int tag) {
        // The result goes to native code on the shared GL queue. The tag is passed back unchanged,
        // so the caller can match the result to its request.
        SharedGLQueue.INSTANCE.enqueue(() -> KidsLockProxy.dispatchKidsLockResult(success, tag));
    }

    private static final n_2 dispatchKidsLockResult(boolean success, int tag) {
        INSTANCE.nativeSendKidsLockResult(success, tag);
        return n_2.a;
    }

    /**
     * The dialog is always built on the main handler's thread, whatever thread calls this.
     */
    public static final void showKidsLock(int tag) {
        ((Handler) AppContext.mainHandler.getValue()).post(() -> showKidsLockDialog(tag));
    }

    private static final void showKidsLockDialog(int tag) {
        CoroutineScopeHolder scopeHolder = ActivityHolder.scopeHolder;
        Activity activity = ActivityHolder.getCurrentActivity();
        // A current activity must exist when the posted task runs.
        i.b(activity);
        new KidsLockDialog(activity,
                () -> kidsLockPassed(tag), () -> kidsLockFailed(tag)).show();
    }

    private static final n_2 kidsLockPassed(int tag) {
        INSTANCE.sendKidsLockResult(true, tag);
        return n_2.a;
    }

    private static final n_2 kidsLockFailed(int tag) {
        INSTANCE.sendKidsLockResult(false, tag);
        return n_2.a;
    }
}
