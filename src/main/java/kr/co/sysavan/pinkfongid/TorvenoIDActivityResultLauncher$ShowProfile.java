/*
 * Holds a launcher registered in callback d under the key "PIDProfile". Results are sent to a
 * ProfileResultCallback bound to this object, and every other lifecycle callback is empty.
 * launcher stays null until d has run, so it must not be used before then.
 */
package kr.co.sysavan.pinkfongid;

import androidx.activity.result.d_2;
import androidx.activity.result.g_2;
import androidx.fragment.app.F_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.z_2;

import profile.ProfileResultCallback;

import resultlauncher.ResultLauncherBase;

public final class TorvenoIDActivityResultLauncher$ShowProfile extends ResultLauncherBase implements f_2 {
    public d_2 launcher;
    public final g_2 registry;

    public TorvenoIDActivityResultLauncher$ShowProfile(g_2 activityResultRegistry) {
        registry = activityResultRegistry;
    }

    @Override
    public final void a(z_2 owner) {}

    @Override
    public final void b(z_2 owner) {}

    @Override
    public final void d(z_2 owner) {
        F_2 contract = new F_2(2);
        ProfileResultCallback callback = new ProfileResultCallback(this);
        // Each run of d registers again and overwrites the previous launcher. The key differs from
        // the "PIDLogin" key used by the login launcher.
        launcher = registry.c("PIDProfile", owner, contract, callback);
    }

    @Override
    public final void f(z_2 owner) {}

    @Override
    public final void g(z_2 owner) {}

    @Override
    public final void i(z_2 owner) {}
}
