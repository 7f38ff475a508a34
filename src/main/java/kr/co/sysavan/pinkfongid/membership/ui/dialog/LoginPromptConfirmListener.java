/*
 * Handles the confirm button of the login-prompt dialog built by ProductDialogs: it sends
 * DialogResult.Confirm to the caller's callback, then dismisses the dialog, ignoring the button
 * index.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.DialogInterface;

final class LoginPromptConfirmListener implements DialogInterface.OnClickListener {
    final ProductDialogs.DialogParams params;

    LoginPromptConfirmListener(ProductDialogs.DialogParams dialogParams) {
        this.params = dialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.params.getCallback().invoke(ProductDialogs.DialogResult.Confirm);
        dialogInterface.dismiss();
    }
}
