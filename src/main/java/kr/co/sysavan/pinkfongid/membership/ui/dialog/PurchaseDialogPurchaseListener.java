/*
 * Reports Purchase with the Params product to the callback when the purchase button of the plain
 * purchase dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Purchase;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class PurchaseDialogPurchaseListener implements DialogInterface.OnClickListener {
    final Params params;

    PurchaseDialogPurchaseListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The product may be Ptv or Interactive, since both handlers can open this dialog.
        this.params.getCallback().invoke(new PurchaseResult(Purchase, this.params.getProduct()));
        dialog.dismiss();
    }
}
