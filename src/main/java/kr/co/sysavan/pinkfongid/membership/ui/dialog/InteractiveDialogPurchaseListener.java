/*
 * Reports Purchase with the Params product to the callback when the purchase button of the
 * interactive purchase dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.Purchase;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class InteractiveDialogPurchaseListener implements DialogInterface.OnClickListener {
    final Params params;

    InteractiveDialogPurchaseListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reached only after isSubscribedTotalSubsByOtherPidButCanPurchase held for an Interactive
        // product.
        this.params.getCallback().invoke(new PurchaseResult(Purchase, this.params.getProduct()));
        dialog.dismiss();
    }
}
