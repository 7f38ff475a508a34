package app.auth;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.base.BaseObserver;
import app.push.LazyInitializer;

/**
 * Holds the profile-page launcher; its AuthUrlLauncher serves both as launch source and as result
 * callback.
 */
public final class ProfileLauncherObserver extends BaseObserver implements DefaultLifecycleObserver {
    public ActivityResultLauncher launcher;
    public final ActivityResultRegistry registry;
    public final LazyInitializer session;

    public ProfileLauncherObserver(ActivityResultRegistry activityResultRegistry, LazyInitializer lazy) {
        this.registry = activityResultRegistry;
        this.session = lazy;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        // Must run in onCreate, before the owner is STARTED; until then launcher is null and
        // AuthUrlLauncher throws.
        this.launcher = this.registry.register("PIDProfile", owner, new androidx.fragment.app.M_2(2), new AuthUrlLauncher(this));
    }
}
