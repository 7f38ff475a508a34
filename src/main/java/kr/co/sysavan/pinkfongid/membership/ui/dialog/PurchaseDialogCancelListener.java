/*
 * Reports Cancel, with a null product, to the Params callback when the negative button of the
 * plain purchase dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Cancel;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class PurchaseDialogCancelListener implements DialogInterface.OnClickListener {
    final Params params;

    PurchaseDialogCancelListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every cancel listener builds this same result, so the callback learns only that the user
        // declined.
        this.params.getCallback().invoke(new PurchaseResult(Cancel, null, 2, null));
        dialog.dismiss();
    }
}
