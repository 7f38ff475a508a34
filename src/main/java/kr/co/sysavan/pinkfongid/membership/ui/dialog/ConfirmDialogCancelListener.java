/*
 * Reports Cancel, with a null product, to the Params callback when the negative button of the
 * login dialog is pressed, then closes that dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Cancel;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    final Params params;

    ConfirmDialogCancelListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback runs before dismiss, so if it throws, the dialog stays on screen.
        this.params.getCallback().invoke(new PurchaseResult(Cancel, null, 2, null));
        dialog.dismiss();
    }
}
