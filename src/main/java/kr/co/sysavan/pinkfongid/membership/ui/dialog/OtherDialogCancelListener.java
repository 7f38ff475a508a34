/*
 * Reports Cancel, with a null product, to the Params callback when the negative button of the
 * other-login dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Cancel;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class OtherDialogCancelListener implements DialogInterface.OnClickListener {
    final Params params;

    OtherDialogCancelListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback is invoked while the dialog is still showing; dismiss follows.
        this.params.getCallback().invoke(new PurchaseResult(Cancel, null, 2, null));
        dialog.dismiss();
    }
}
