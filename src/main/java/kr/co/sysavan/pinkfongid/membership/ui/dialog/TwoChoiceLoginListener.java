package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.DialogInterface;

final class TwoChoiceLoginListener implements DialogInterface.OnClickListener {
    final ProductDialogs.DialogParams params;

    TwoChoiceLoginListener(ProductDialogs.DialogParams dialogParams) {
        this.params = dialogParams;
    }

    /**
     * The login button of the two-choice dialog reports Login, then the dialog is dismissed.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.params.getCallback().invoke(ProductDialogs.DialogResult.Login);
        dialogInterface.dismiss();
    }
}
