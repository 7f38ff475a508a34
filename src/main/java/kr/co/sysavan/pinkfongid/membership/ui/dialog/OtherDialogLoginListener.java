/*
 * Reports LoginWhenPurchase with the Params product to the callback when the login button of the
 * other-login dialog is pressed, then closes it.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import static kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseChoice.LoginWhenPurchase;

import android.content.DialogInterface;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.Params;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.PurchaseDialogHandler.PurchaseResult;

final class OtherDialogLoginListener implements DialogInterface.OnClickListener {
    final Params params;

    OtherDialogLoginListener(Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The result matches the plain login dialog's, so the callback cannot tell these two
        // dialogs apart.
        this.params.getCallback().invoke(new PurchaseResult(LoginWhenPurchase, this.params.getProduct()));
        dialog.dismiss();
    }
}
