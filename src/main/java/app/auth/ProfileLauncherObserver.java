/*
 * Lifecycle observer that, when its owner is created, registers the profile launcher under the key
 * "PIDProfile" with an AuthUrlLauncher as result callback. That callback launches through this
 * observer's launcher field and calls session when the profile page returns. The launcher stays
 * null until onCreate has run.
 */
package app.auth;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.base.BaseObserver;
import kotlin.jvm.functions.Function0;

public final class ProfileLauncherObserver extends BaseObserver implements DefaultLifecycleObserver {
    public ActivityResultLauncher launcher;
    public final ActivityResultRegistry registry;
    public final Function0 session;

    public ProfileLauncherObserver(ActivityResultRegistry activityResultRegistry, Function0 lazy) {
        this.registry = activityResultRegistry;
        this.session = lazy;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        // Passing this gives the callback access to both launcher and session on this observer.
        this.launcher = this.registry.register("PIDProfile", owner, new ActivityResultContracts.StartActivityForResult(), new AuthUrlLauncher(this));
    }
}
