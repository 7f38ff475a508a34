/*
 * Lets native code switch push notifications on or off, set the app badge count and send a
 * first-launch event. Switching on and off only writes the PUSH_ENABLED preference. The
 * first-launch event runs as a LaunchEventSender coroutine on the current activity's lifecycle
 * scope and is skipped when no activity exists.
 */
package kr.co.sysavan;

import androidx.lifecycle.LifecycleOwnerKt;

import app.push.PushManager;
import app.push.PushPrefs;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import app.startup.LaunchEventSender;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class SSGamePush {

    public static final SSGamePush INSTANCE = new SSGamePush();

    private SSGamePush() {

    }

    private final CoroutineScope getMainScope() {

        CoroutineScope mainScope = null;
        Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        if (activity != null) {
            mainScope = LifecycleOwnerKt.getLifecycleScope(activity);
        }

        return mainScope;
    }

    public static final void registerPush() {

        PushManager pushManager = PushManager.INSTANCE;
        // Only writes the stored flag; this method makes no other call to PushManager.
        PushPrefs.PUSH_ENABLED.set(Boolean.TRUE);
    }

    public static final void registerServiceAtFirstTime() {

        CoroutineScope mainScope = INSTANCE.getMainScope();
        if (mainScope != null) {
            LaunchEventSender launchEventSender = new LaunchEventSender();
            BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> launchEventSender.run((kotlin.coroutines.Continuation) completion));
        }
    }

    public static final void setBadgeCnt(int count) {

        PushManager pushManager = PushManager.INSTANCE;
        // The count goes to PushManager unchanged.
        pushManager.updateBadgeCount(count);
    }

    public static final void unregisterPush() {

        PushManager pushManager = PushManager.INSTANCE;
        PushPrefs.PUSH_ENABLED.set(Boolean.FALSE);
    }

}
