package app.push;

import app.common.CoroutineScopeHolder;

/**
 * Initializes push on the first start only, then reports flags on every start.
 */
public final class StartupObserver implements androidx.lifecycle.e_2 {

    public final CoroutineScopeHolder lock = new CoroutineScopeHolder(1);

    @Override
    public final void onStart(androidx.lifecycle.A_2 owner) {
        CoroutineScopeHolder lock = this.lock;
        synchronized (lock) {
            // Runs only on the first start
            if (!lock.started) {
                lock.started = true;
                try {
                    PushManager pushHelper = PushManager.instance;
                    StartupCallback pushClient = PushManager.loadPushClient();
                    PushManager.ensureInitialized();
                    pushClient.onComplete();
                } catch (Throwable callback) {
                    I4.C_2.f(callback);
                }
            }
        }
        // This runs outside the lock on every start, including the first one.
        PushManager pushHelper = PushManager.instance;
        try {
            PushManager.loadPushClient().onFlagsChanged(true, false);
        } catch (Exception token) {
            PushManager.getLogger().error("", token);
        }
    }
}
