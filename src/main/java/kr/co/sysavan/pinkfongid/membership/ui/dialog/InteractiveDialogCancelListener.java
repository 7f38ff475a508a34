/*
 * Reports Cancel, with a null product, to the Params callback when the negative button of the
 * interactive purchase dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Cancel;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class InteractiveDialogCancelListener implements DialogInterface.OnClickListener {
    final Params params;

    InteractiveDialogCancelListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every cancel listener builds this same result, so the callback cannot tell which dialog
        // was cancelled.
        this.params.getCallback().invoke(new PurchaseResult(Cancel, null, 2, null));
        dialog.dismiss();
    }
}
