/*
 * Turns a press on a purchase dialog button into a PurchaseResult for the PurchaseActionHandler in
 * PurchaseDialogParams, then dismisses the dialog. Only the index given at construction picks the
 * result, and the button id passed to onClick is ignored. Indices 0, 1, 4, 6, 8 and 10 send a
 * Cancel result with no product. Indices 2, 5, 7 and 9 send Purchase with the params' product.
 * Index 3 and every index above 10 send LoginWhenPurchase with that product. PurchaseDialogs uses
 * indices 6 to 11.
 */
package membership.dialog;

import android.content.DialogInterface;

public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per button. For example, PurchaseDialogs passes 9 for the buy button of
     * showPurchaseCancelDialog.
     */
    public final int index;
    public final PurchaseDialogParams params;

    public PurchaseDialogClickListener(PurchaseDialogParams purchaseDialogParams, int i) {
        this.index = i;
        this.params = purchaseDialogParams;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PurchaseDialogParams purchaseDialogParams = this.params;
        switch (this.index) {
            case 0:
                // callback is invoked without a null check, so PurchaseDialogParams must carry one.
                // Each branch calls it before dismiss.
                purchaseDialogParams.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 1:
                // new PurchaseResult() yields type Cancel and a null product. Only the Purchase
                // and LoginWhenPurchase branches pass the product on.
                purchaseDialogParams.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 2:
                purchaseDialogParams.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseDialogParams.product));
                dialog.dismiss();
                return;
            case 3:
                purchaseDialogParams.callback.invoke(new PurchaseResult(PurchaseResultType.LoginWhenPurchase, purchaseDialogParams.product));
                dialog.dismiss();
                return;
            case 4:
                purchaseDialogParams.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 5:
                purchaseDialogParams.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseDialogParams.product));
                dialog.dismiss();
                return;
            case 6:
                purchaseDialogParams.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 7:
                purchaseDialogParams.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseDialogParams.product));
                dialog.dismiss();
                return;
            case 8:
                purchaseDialogParams.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 9:
                purchaseDialogParams.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseDialogParams.product));
                dialog.dismiss();
                return;
            case 10:
                purchaseDialogParams.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            // Reached by index 11, the sign-in button of showPurchaseRetryDialog, and by any index
            // above 10.
            default:
                purchaseDialogParams.callback.invoke(new PurchaseResult(PurchaseResultType.LoginWhenPurchase, purchaseDialogParams.product));
                dialog.dismiss();
                return;
        }
    }
}
