package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.DialogInterface;

final class TwoChoiceConfirmListener implements DialogInterface.OnClickListener {
    final ProductDialogs.DialogParams params;

    TwoChoiceConfirmListener(ProductDialogs.DialogParams dialogParams) {
        this.params = dialogParams;
    }

    /**
     * The confirm button of the two-choice dialog reports Confirm, then the dialog is dismissed.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.params.getCallback().invoke(ProductDialogs.DialogResult.Confirm);
        dialogInterface.dismiss();
    }
}
