/*
 * Lifecycle observer that reports the flags true and false to the loaded push client on every
 * start. On the first start only, it also signals onComplete, provided PushManager already has its
 * config.
 */
package app.push;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartupObserver implements DefaultLifecycleObserver {

    /**
     * Guards started so that concurrent starts cannot both run the first-start block.
     */
    public final Object lock = new Object();
    public boolean started;

    @Override
    public final void onStart(LifecycleOwner owner) {
        Object lock = this.lock;
        synchronized (lock) {
            // Runs only on the first start
            if (!this.started) {
                // Set before the attempt, so a throwing getConfig skips onComplete for good and
                // later starts do not retry it.
                this.started = true;
                try {
                    StartupCallback pushClient = PushManager.loadPushClient();
                    // Throws until PushManager.initialize has set the config.
                    PushManager.INSTANCE.getConfig();
                    pushClient.onComplete();
                } catch (Throwable callback) {
                    // Ignored: the flags below are still reported.
                }
            }
        }
        try {
            PushManager.loadPushClient().onFlagsChanged(true, false);
        } catch (Exception token) {
            PushManager.INSTANCE.getLog().error("", token);
        }
    }
}
