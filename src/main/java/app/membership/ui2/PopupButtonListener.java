/*
 * Handles clicks on the two buttons of the sign-in popup, with kind choosing the behavior. Kind 0
 * only closes the popup; any other kind logs a click event, starts an ID login through the shared
 * MembershipViewModel and then closes it. Both paths close the same way: onPopupDismissed runs
 * only when signInPopupVisible holds TRUE, then both visibility flags are set to FALSE and the
 * fragment is dismissed. The view model comes from the host activity's store, so these are the
 * same flags that other screens of that activity observe.
 */
package app.membership.ui2;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.auth.PidAuthManager;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.weblog.AppLogger;

public final class PopupButtonListener implements View.OnClickListener {
    /**
     * 0 for the left button and any other value for the right one, as SignInPopupFragment wires
     * them.
     */
    public final int kind;

    public final SignInPopupFragment fragment;

    public PopupButtonListener(SignInPopupFragment signInPopupFragment, int i) {
        this.kind = i;
        this.fragment = signInPopupFragment;
    }

    @Override
    public final void onClick(View view) {
        MutableLiveData popupShown2;
        switch (this.kind) {
            case 0:
                SignInPopupFragment signInPopupFragment = this.fragment;
                MembershipViewModel viewModel = signInPopupFragment.getViewModel();
                MutableLiveData popupShown = viewModel.signInPopupVisible;
                // areEqual treats a null LiveData value as not TRUE, so a flag that was never set
                // skips onPopupDismissed.
                if (Intrinsics.areEqual(popupShown.getValue(), Boolean.TRUE)) {
                    viewModel.onPopupDismissed();
                }
                // The same FALSE value is written to both flags before the popup closes, so neither flag is
                // left showing after a close.
                Boolean bool = Boolean.FALSE;
                popupShown.setValue(bool);
                viewModel.signInPromptVisible.setValue(bool);
                signInPopupFragment.dismiss();
                return;
            default:
                SignInPopupFragment signInPopupFragment2 = this.fragment;
                AppLogger appLogger = AppLogger.INSTANCE;
                PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
                // This event is logged before the login starts; source_action is in_sub for a
                // popup opened with isLoggedIn true and aft_pay otherwise.
                appLogger.logEvent("click_btn", new Pair("signin", PidAuthManager.cachedTimestamp), new Pair("purchased", signInPopupFragment2.getViewModel().purchased.getValue()), new Pair("subscribed", signInPopupFragment2.getViewModel().subscribed.getValue()), new Pair("btn", "mem_sig_pop_ok"), new Pair("source_action", signInPopupFragment2.isLoggedIn ? "in_sub" : "aft_pay"));
                MembershipViewModel viewModel2 = signInPopupFragment2.getViewModel();
                androidx.fragment.app.FragmentActivity activity = signInPopupFragment2.requireActivity();
                // The login is launched before the popup is dismissed, while requireActivity still
                // has an attached host; 257 is passed through unchanged.
                viewModel2.openIdLoginWithoutResume(activity, 257);
                MembershipViewModel viewModel3 = signInPopupFragment2.getViewModel();
                popupShown2 = viewModel3.signInPopupVisible;
                // Both branches clear the same flags and close the popup the same way. They differ only in
                // whether onPopupDismissed runs.
                if (!Intrinsics.areEqual(popupShown2.getValue(), Boolean.TRUE)) {
                    Boolean bool2 = Boolean.FALSE;
                    popupShown2.setValue(bool2);
                    viewModel3.signInPromptVisible.setValue(bool2);
                    signInPopupFragment2.dismiss();
                    return;
                }
                viewModel3.onPopupDismissed();
                Boolean bool22 = Boolean.FALSE;
                popupShown2.setValue(bool22);
                viewModel3.signInPromptVisible.setValue(bool22);
                signInPopupFragment2.dismiss();
                return;
        }
    }
}
