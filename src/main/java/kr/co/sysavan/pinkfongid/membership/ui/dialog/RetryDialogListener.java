package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final ProductDialogs.DialogParams params;

    RetryDialogListener(ProductDialogs.DialogParams dialogParams) {
        this.params = dialogParams;
    }

    /**
     * Reports Confirm, not a retry result, then dismisses the dialog. The button index is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.params.getCallback().invoke(ProductDialogs.DialogResult.Confirm);
        dialogInterface.dismiss();
    }
}
