/*
 * Reports Purchase with the Params product to the callback when the purchase button of the Ptv
 * purchase dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Purchase;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class PtvDialogPurchaseListener implements DialogInterface.OnClickListener {
    final Params params;

    PtvDialogPurchaseListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This dialog can be reached from both Ptv and Interactive products, so the product may be
        // either kind.
        this.params.getCallback().invoke(new PurchaseResult(Purchase, this.params.getProduct()));
        dialog.dismiss();
    }
}
