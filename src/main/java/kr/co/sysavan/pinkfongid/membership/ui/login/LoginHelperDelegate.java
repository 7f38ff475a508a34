/*
 * Wraps a LoginEvents instance and passes each callback it overrides straight to it, adding
 * nothing of its own. Login start, success, failure, cancel and required, and purchase start and
 * finish all reach the wrapped instance unchanged. The constructor rejects a null wrapped
 * instance.
 */
package kr.co.sysavan.pinkfongid.membership.ui.login;

import kotlin.jvm.internal.Intrinsics;

public final class LoginHelperDelegate implements LoginEvents {
    private final LoginEvents delegate;

    public LoginHelperDelegate(LoginEvents helper) {
        Intrinsics.checkNotNullParameter(helper, "helper");

        this.delegate = helper;
    }

    @Override
    public void onLoginStarted() {
        this.delegate.onLoginStarted();
    }

    @Override
    public void onLoginSucceeded() {
        this.delegate.onLoginSucceeded();
    }

    @Override
    public void onLoginFailed() {
        this.delegate.onLoginFailed();
    }

    @Override
    public void onLoginCanceled() {
        this.delegate.onLoginCanceled();
    }

    @Override
    public void onLoginRequired() {
        this.delegate.onLoginRequired();
    }

    @Override
    public void onPurchaseStarted() {
        this.delegate.onPurchaseStarted();
    }

    @Override
    public void onPurchaseFinished() {
        this.delegate.onPurchaseFinished();
    }
}
