/*
 * Forwards callback d to a PermissionRequester$ByActivityResultLauncher built from the registry at
 * construction. The requester's registration therefore follows this owner's lifecycle, and every
 * other callback does nothing.
 */
package kr.co.sysavan.sspermission;

import androidx.activity.result.g_2;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.z_2;

public final class SSPermissionActivityResultDelegate implements f_2 {
    public final PermissionRequester$ByActivityResultLauncher requester;

    public SSPermissionActivityResultDelegate(g_2 activityResultRegistry) {
        requester = new PermissionRequester$ByActivityResultLauncher(activityResultRegistry);
    }

    @Override public final void a(z_2 owner) {}

    @Override public final void b(z_2 owner) {}

    @Override
    public final void d(z_2 owner) {
        // Z_2.f is called for the owner before the requester, and its result is not kept.
        Z_2.f(owner);
        requester.d(owner);
    }

    @Override public final void f(z_2 owner) {}
    @Override public final void g(z_2 owner) {}

    @Override public final void i(z_2 owner) {}
}
