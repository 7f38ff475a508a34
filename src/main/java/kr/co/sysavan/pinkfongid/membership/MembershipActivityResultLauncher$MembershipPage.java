/*
 * Registers a launcher under "MembershipPage" in d and uses it to open ProductActivity.
 * launchProductPage builds an intent from the application context, copies optional extras and
 * forces screen_orientation to false before launching. It throws IllegalArgumentException unless
 * j1.i's r field is an InteractiveUiMode. launcher is null until d has run, so launchProductPage
 * must be called after d.
 */
package kr.co.sysavan.pinkfongid.membership;

import callbacks.IndexedResultCallback;

import uimode.InteractiveUiMode;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.d_2;
import androidx.activity.result.g_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.z_2;

import com.google.android.gms.internal.ads.Eu;
import com.google.android.gms.internal.measurement.j1;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.sscore.ApplicationHolder;

public final class MembershipActivityResultLauncher$MembershipPage implements f_2 {
    public d_2 launcher;
    public final g_2 registry;

    public MembershipActivityResultLauncher$MembershipPage(g_2 activityResultRegistry) {
        registry = activityResultRegistry;
    }

    @Override
    public final void a(z_2 owner) {}

    @Override
    public final void b(z_2 owner) {}

    public final void launchProductPage(Bundle bundle) {
        Application application = ApplicationHolder.getApplication();
        // The UI mode is checked on every call, so a mode change is seen before the next launch.
        Eu config = j1.i;
        // Only the interactive UI mode is supported here.
        if (!(config.r instanceof InteractiveUiMode)) {
            throw new IllegalArgumentException();
        }
        Intent intent = new Intent(application, ProductActivity.class);
        // A null bundle simply means no caller extras. screen_orientation is written afterwards,
        // so it overrides any value the bundle carried.
        if (bundle != null) intent.putExtras(bundle);
        intent.putExtra("screen_orientation", false);
        launcher.a(intent);
    }

    @Override
    public final void d(z_2 owner) {
        androidx.fragment.app.F_2 contract = new androidx.fragment.app.F_2(2);
        // Index 28 is distinct from the 27 used by the login launcher.
        IndexedResultCallback callback = new IndexedResultCallback(this, 28);
        launcher = registry.c("MembershipPage", owner, contract, callback);
    }

    @Override
    public final void f(z_2 owner) {}

    @Override
    public final void g(z_2 owner) {}

    @Override
    public final void i(z_2 owner) {}
}
