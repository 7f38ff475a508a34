package app.auth;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.base.BaseObserver;
import app.callbacks.IndexedCallback;
import app.util.HexFormatter;

public final class LoginLauncherObserver extends BaseObserver implements DefaultLifecycleObserver {
    public ActivityResultLauncher launcher;
    public final ActivityResultRegistry registry;
    public final HexFormatter session;

    public LoginLauncherObserver(ActivityResultRegistry activityResultRegistry, HexFormatter hexFormatter) {
        this.registry = activityResultRegistry;
        this.session = hexFormatter;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        // Must run in onCreate, since registering after the owner is STARTED throws. launcher
        // stays null until then, and "PIDLogin" must be unique within the registry.
        this.launcher = this.registry.register("PIDLogin", owner, new androidx.fragment.app.M_2(2), new IndexedCallback(11, this));
    }
}
