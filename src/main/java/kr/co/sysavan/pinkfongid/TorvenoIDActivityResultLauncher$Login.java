/*
 * Holds a launcher registered in callback d under the key "PIDLogin". Results are sent to an
 * IndexedResultCallback with index 27, and every other lifecycle callback is empty. launcher stays
 * null until d has run, so nothing may launch through it before that.
 */
package kr.co.sysavan.pinkfongid;

import callbacks.IndexedResultCallback;

import androidx.activity.result.d_2;
import androidx.activity.result.g_2;
import androidx.fragment.app.F_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.z_2;

import resultlauncher.ResultLauncherBase;

public final class TorvenoIDActivityResultLauncher$Login extends ResultLauncherBase implements f_2 {
    public d_2 launcher;
    public final g_2 registry;

    public TorvenoIDActivityResultLauncher$Login(g_2 activityResultRegistry) {
        registry = activityResultRegistry;
    }

    @Override
    public final void a(z_2 owner) {}

    @Override
    public final void b(z_2 owner) {}

    @Override
    public final void d(z_2 owner) {
        F_2 contract = new F_2(2);
        IndexedResultCallback callback = new IndexedResultCallback(this, 27);
        // The launcher is replaced by a fresh registration each time d runs. Its key differs from
        // those used by the profile and membership launchers.
        launcher = registry.c("PIDLogin", owner, contract, callback);
    }

    @Override
    public final void f(z_2 owner) {}

    @Override
    public final void g(z_2 owner) {}

    @Override
    public final void i(z_2 owner) {}
}
