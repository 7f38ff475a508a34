/*
 * Reports LoginWhenPurchase, carrying the product from Params, to the callback when the login
 * button of the login dialog is pressed, then closes the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.LoginWhenPurchase;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class ConfirmDialogLoginListener implements DialogInterface.OnClickListener {
    final Params params;

    ConfirmDialogLoginListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The product passed on is the same one PurchaseDialogHandler tested to choose this
        // dialog.
        this.params.getCallback().invoke(new PurchaseResult(LoginWhenPurchase, this.params.getProduct()));
        dialog.dismiss();
    }
}
