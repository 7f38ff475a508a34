package membership.dialog;

import android.content.DialogInterface;

/**
 * The index fixed at construction, not the clicked button id, decides which PurchaseResult is
 * sent. PurchaseDialogs sets which index each button gets.
 */
public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final PurchaseParams2 params;

    public PurchaseDialogClickListener(PurchaseParams2 purchaseParams2, int i) {
        this.index = i;
        this.params = purchaseParams2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PurchaseParams2 purchaseParams2 = this.params;
        // Indices 0, 1, 4, 6, 8 and 10 send Cancel with no product. Indices 2, 5, 7 and 9 send
        // Purchase with the product. Index 3 and any other value, such as 11, send
        // LoginWhenPurchase.
        switch (this.index) {
            case 0:
                // callback is invoked without a null check, so PurchaseParams2 must carry one.
                // Each branch calls it before dismiss.
                purchaseParams2.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 1:
                purchaseParams2.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 2:
                purchaseParams2.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseParams2.product));
                dialog.dismiss();
                return;
            case 3:
                purchaseParams2.callback.invoke(new PurchaseResult(PurchaseResultType.LoginWhenPurchase, purchaseParams2.product));
                dialog.dismiss();
                return;
            case 4:
                purchaseParams2.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 5:
                purchaseParams2.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseParams2.product));
                dialog.dismiss();
                return;
            case 6:
                purchaseParams2.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 7:
                purchaseParams2.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseParams2.product));
                dialog.dismiss();
                return;
            case 8:
                purchaseParams2.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            case 9:
                purchaseParams2.callback.invoke(new PurchaseResult(PurchaseResultType.Purchase, purchaseParams2.product));
                dialog.dismiss();
                return;
            case 10:
                purchaseParams2.callback.invoke(new PurchaseResult());
                dialog.dismiss();
                return;
            default:
                purchaseParams2.callback.invoke(new PurchaseResult(PurchaseResultType.LoginWhenPurchase, purchaseParams2.product));
                dialog.dismiss();
                return;
        }
    }
}
