/*
 * Reports Purchase with the Params product to the callback when the purchase button of the expired
 * dialog is pressed, then closes the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Purchase;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class ExpiredDialogPurchaseListener implements DialogInterface.OnClickListener {
    final Params params;

    ExpiredDialogPurchaseListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This dialog is shown only when isPurchasedNcItemByOtherPidButCanPurchase held for an
        // Interactive product.
        this.params.getCallback().invoke(new PurchaseResult(Purchase, this.params.getProduct()));
        dialog.dismiss();
    }
}
