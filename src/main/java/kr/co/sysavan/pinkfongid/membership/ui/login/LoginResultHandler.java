/*
 * Handles sign-in for the membership screen in two modes and reports each outcome to a
 * MembershipViewModel. launchLogin observes the view model's product events, and each emitted
 * product stores its in-app SKU and starts sign-in with the LoginAndPurchase request code.
 * onActivityResult then routes the result by request code. A plain Login success calls
 * onPopupDismissed, while a LoginAndPurchase success passes the stored SKU to the view model's
 * onMessage.
 */
package kr.co.sysavan.pinkfongid.membership.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.membership.ui2.MembershipViewModel;

import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.pinkfongid.AuthResult;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.util.LoginMode;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

public final class LoginResultHandler implements LoginHandler {
    private final MembershipViewModel viewModel;

    /**
     * Holds the SKU waiting for a login-and-purchase result. It is null when nothing is pending
     * and again once it has been passed to onMessage.
     */
    private String sku;

    public LoginResultHandler(MembershipViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");

        this.viewModel = viewModel;
    }

    /**
     * The launchLogin observer uses this static accessor to reach the view model.
     */
    public static final MembershipViewModel getViewModel(LoginResultHandler loginResultHandler) {
        return loginResultHandler.viewModel;
    }

    private final void handleLoginResult(Activity activity, int resultCode, Intent data) {
        AuthResult result = AuthResult.fromActivityResult(resultCode, data);
        // Success reloads the page, as when its popup is dismissed. A user cancel shows nothing, and
        // any other failure shows the error text as a toast.
        if (result.success) {
            this.viewModel.onPopupDismissed();
        }
        else {
            Intrinsics.checkNotNullExpressionValue(result, "result");
            if (result.isUserCancelled()) {
                return;
            }
            Context context = (Context)activity;
            String errorDescription = result.getErrorMessage(context);
            Intrinsics.checkNotNullExpressionValue(errorDescription, "result.getErrorDescription(activity)");
            UiExtensionsKt.showToast(context, errorDescription);
        }
    }

    private final void handleLoginAndPurchaseResult(Activity activity, int resultCode, Intent data) {
        AuthResult result = AuthResult.fromActivityResult(resultCode, data);
        if (result.success) {
            // A pending SKU is passed to onMessage and then cleared, so a later success does not
            // pass it again. With no SKU the page is reloaded.
            String pendingSku = this.getSku();
            if (pendingSku != null) {
                this.viewModel.onMessage(pendingSku);
                this.setSku(null);
            }
            else {
                this.viewModel.onPopupDismissed();
            }
        }
        else {
            // Failure is handled as in handleLoginResult: a user cancel returns quietly, and any
            // other error is shown as a toast.
            Intrinsics.checkNotNullExpressionValue(result, "result");
            if (result.isUserCancelled()) {
                return;
            }
            Context context = (Context)activity;
            String errorDescription = result.getErrorMessage(context);
            Intrinsics.checkNotNullExpressionValue(errorDescription, "result.getErrorDescription(activity)");
            UiExtensionsKt.showToast(context, errorDescription);
        }
    }

    @Override
    public String getSku() {
        return this.sku;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // Any other request code fails both checks and does nothing.
        if (requestCode == LoginMode.Login.getCode()) {
            this.handleLoginResult(activity, resultCode, data);
        }
        else if (requestCode == LoginMode.LoginAndPurchase.getCode()) {
            this.handleLoginAndPurchaseResult(activity, resultCode, data);
        }
    }

    @Override
    public void launchLogin(final FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The observer is bound to the activity's lifecycle, so it stops once the activity is
        // destroyed. Each call to launchLogin adds one more observer on the same events.
        this.viewModel.productHandler.events.observe((LifecycleOwner)activity, (Observer<Product>)(Product product) -> {
            InApp inApp = product.getInApp();
            // A product with no InApp leaves the SKU null, so the later success calls
            // onPopupDismissed instead of onMessage.
            LoginResultHandler.this.setSku((inApp != null) ? inApp.getSku() : null);
            LoginResultHandler.getViewModel(LoginResultHandler.this).startSignIn((Activity)activity, LoginMode.LoginAndPurchase.getCode());
        });
    }

    @Override
    public void setSku(String sku) {
        this.sku = sku;
    }
}
