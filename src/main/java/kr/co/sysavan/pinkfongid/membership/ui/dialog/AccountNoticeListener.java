/*
 * Handles the button on the account-notice dialog built by ProductDialogs: it sends
 * DialogResult.Confirm to the caller's callback, then dismisses the dialog, whichever button index
 * was pressed.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.DialogInterface;

final class AccountNoticeListener implements DialogInterface.OnClickListener {
    final ProductDialogs.DialogParams params;

    AccountNoticeListener(ProductDialogs.DialogParams dialogParams) {
        this.params = dialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.params.getCallback().invoke(ProductDialogs.DialogResult.Confirm);
        dialogInterface.dismiss();
    }
}
