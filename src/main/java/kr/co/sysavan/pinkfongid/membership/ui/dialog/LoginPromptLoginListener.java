/*
 * Handles the login button of the login-prompt dialog built by ProductDialogs: it sends
 * DialogResult.Login, not Confirm, to the caller's callback, then dismisses the dialog, ignoring
 * the index.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.DialogInterface;

final class LoginPromptLoginListener implements DialogInterface.OnClickListener {
    final ProductDialogs.DialogParams params;

    LoginPromptLoginListener(ProductDialogs.DialogParams dialogParams) {
        this.params = dialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.params.getCallback().invoke(ProductDialogs.DialogResult.Login);
        dialogInterface.dismiss();
    }
}
