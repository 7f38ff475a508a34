/*
 * Lifecycle observer that registers the login activity launcher under the key "PIDLogin" when its
 * owner is created. Each activity result is converted by ErrorResult.from and passed to the
 * session callback. The launcher field stays null until onCreate has run.
 */
package app.auth;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.base.BaseObserver;
import kotlin.jvm.functions.Function1;
import kr.co.sysavan.pinkfongid.PIDManagementActivity;

public final class LoginLauncherObserver extends BaseObserver implements DefaultLifecycleObserver {
    public ActivityResultLauncher launcher;
    public final ActivityResultRegistry registry;
    public final Function1 session;

    public LoginLauncherObserver(ActivityResultRegistry activityResultRegistry, Function1 hexFormatter) {
        this.registry = activityResultRegistry;
        this.session = hexFormatter;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        // Registering with an owner must happen before that owner reaches STARTED, which doing it
        // in onCreate satisfies; the callback is also tied to the owner's lifecycle.
        this.launcher = this.registry.register("PIDLogin", owner, new ActivityResultContracts.StartActivityForResult(),
                result -> this.session.invoke(ErrorResult.from(result)));
    }
}
