/*
 * Shows one-message AlertDialogs on the activity in LoginParams. Each button holds a
 * LoginDialogClickListener that reports a choice to the params' callback and closes the dialog.
 * Every dialog is built with setCancelable(false), so back or an outside tap does not close it. A
 * button press is the only exit, so the callback hears of every close. Most dialogs have a single
 * confirm button that reports Confirm, and the sign-in prompt adds a second button that reports
 * Login.
 */
package membership.dialog;

import androidx.appcompat.app.AlertDialog;

import kr.co.sysavan.torveno123numbers.R;

public abstract class LoginDialogs {
    /**
     * Like the other show methods, this builds and shows the dialog at once. It needs to be called
     * on the main thread with an activity that can still show windows.
     */
    public static void showAlreadySubscribedDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_already_subscribed);
        // Index 7 makes the confirm button report Confirm.
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonConfirm, new LoginDialogClickListener(loginParams, 7));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showCountryNotSupportedDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_country_not_supported);
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonConfirm, new LoginDialogClickListener(loginParams, 1));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showBoughtWithOtherAccountDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_bought_with_other_account);
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonConfirm, new LoginDialogClickListener(loginParams, 0));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showPlanChangePendingDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_plan_change_pending);
        // Index 15 has no case of its own, so the listener's default branch reports Confirm.
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonConfirm, new LoginDialogClickListener(loginParams, 15));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showSaleNotStartedDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_sale_not_started);
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonConfirm, new LoginDialogClickListener(loginParams, 14));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showAllAccessOtherAccountDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_all_access_other_account);
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonConfirm, new LoginDialogClickListener(loginParams, 9));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showLoginOrCancelDialog(LoginParams loginParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(loginParams.context);
        builder.setMessage(R.string.membership_all_access_other_account_sign_in);
        // Cancel uses index 12 and reports Confirm, while sign in uses index 13 and reports Login.
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonCancel, new LoginDialogClickListener(loginParams, 12)).setPositiveButton(R.string.membership_button_sign_in, new LoginDialogClickListener(loginParams, 13));
        configured.setCancelable(false);
        configured.create().show();
    }
}
