/*
 * Reports Cancel, with a null product, to the Params callback when the ptvCancel button of the Ptv
 * purchase dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Cancel;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class PtvDialogCancelListener implements DialogInterface.OnClickListener {
    final Params params;

    PtvDialogCancelListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissal follows the callback, so an exception in the callback leaves the dialog open.
        this.params.getCallback().invoke(new PurchaseResult(Cancel, null, 2, null));
        dialog.dismiss();
    }
}
