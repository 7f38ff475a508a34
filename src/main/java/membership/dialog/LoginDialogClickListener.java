/*
 * Turns a press on a login-related dialog button into a ConfigFetchLambda value for the
 * PurchaseActionHandler held in LoginParams, then dismisses the dialog. Only the index fixed at
 * construction picks the value, and the button id passed to onClick is ignored. Indices 3, 6, 11
 * and 13 report Login. Every other index, including any past 14, reports Confirm. LoginDialogs
 * builds these listeners with the index that sets each button's outcome.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick. LoginDialogs passes 13 for the sign-in button and 0, 1, 7, 9,
     * 12, 14 or 15 for the others.
     */
    public final int index;
    public final LoginParams params;

    public LoginDialogClickListener(LoginParams loginParams, int i) {
        this.index = i;
        this.params = loginParams;
    }

    /**
     * Reports to the callback before dismissing, so the handler runs while the dialog is still
     * showing. The callback is called without a null check.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        LoginParams loginParams = this.params;
        switch (this.index) {
            case 0:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 1:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 2:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 3:
                loginParams.callback.invoke(ConfigFetchLambda.Login);
                dialog.dismiss();
                return;
            case 4:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 5:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 6:
                loginParams.callback.invoke(ConfigFetchLambda.Login);
                dialog.dismiss();
                return;
            case 7:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 8:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 9:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 10:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 11:
                loginParams.callback.invoke(ConfigFetchLambda.Login);
                dialog.dismiss();
                return;
            case 12:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            case 13:
                loginParams.callback.invoke(ConfigFetchLambda.Login);
                dialog.dismiss();
                return;
            case 14:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
            // Catches 15 and any other unlisted index, such as the 15 from
            // showPlanChangePendingDialog, and reports Confirm.
            default:
                loginParams.callback.invoke(ConfigFetchLambda.Confirm);
                dialog.dismiss();
                return;
        }
    }
}
