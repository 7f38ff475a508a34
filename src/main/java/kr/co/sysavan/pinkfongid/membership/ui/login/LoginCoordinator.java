/*
 * Wraps a LoginHandler, forwards its four calls to it, and saves and restores the pending SKU
 * through a Bundle. saveState writes the current SKU under one key. restoreState reads that SKU
 * back into the wrapped handler and then calls the handler's launchLogin, so the SKU is in place
 * before login is relaunched.
 */
package kr.co.sysavan.pinkfongid.membership.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginCoordinator implements LoginHandler {
    public static final Companion Companion = new Companion(null);
    private final LoginHandler helper;

    public LoginCoordinator(LoginHandler helper) {
        Intrinsics.checkNotNullParameter(helper, "helper");

        this.helper = helper;
    }

    @Override
    public String getSku() {
        return this.helper.getSku();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        this.helper.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * When no SKU is pending, null is written under the key, and restoreState then sets null.
     */
    public final void saveState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");

        outState.putString("skuForLoginAfterPurchase", this.getSku());
    }

    public final void restoreState(AppCompatActivity activity, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // A null bundle clears the SKU. The SKU is set before launchLogin so that the handler
        // holds it once it starts listening.
        this.setSku((bundle != null) ? bundle.getString("skuForLoginAfterPurchase") : null);
        this.helper.launchLogin((FragmentActivity)activity);
    }

    @Override
    public void launchLogin(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        this.helper.launchLogin(activity);
    }

    @Override
    public void setSku(String sku) {
        this.helper.setSku(sku);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
