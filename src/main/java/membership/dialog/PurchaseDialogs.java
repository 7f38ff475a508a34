package membership.dialog;

import androidx.appcompat.app.AlertDialog;

/**
 * Each dialog pairs a negative and a positive button. The listener index picks the result sent.
 */
public abstract class PurchaseDialogs {
    public static void showPurchaseCancelDialog(PurchaseDialogParams purchaseDialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseDialogParams.context);
        builder.setMessage(2131886172);
        // Index 8 sends Cancel; index 9 sends Purchase with the product.
        AlertDialog.Builder configured = builder.setNegativeButton(2131886294, new PurchaseDialogClickListener(purchaseDialogParams, 8)).setPositiveButton(2131886314, new PurchaseDialogClickListener(purchaseDialogParams, 9));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showPurchaseRetryDialog(PurchaseDialogParams purchaseDialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseDialogParams.context);
        builder.setMessage(2131886462);
        // Index 10 sends Cancel. Index 11 has no case of its own and falls to default, which sends
        // LoginWhenPurchase.
        AlertDialog.Builder configured = builder.setNegativeButton(2131886293, new PurchaseDialogClickListener(purchaseDialogParams, 10)).setPositiveButton(2131886298, new PurchaseDialogClickListener(purchaseDialogParams, 11));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showPurchaseErrorDialog(PurchaseDialogParams purchaseDialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseDialogParams.context);
        builder.setMessage(2131886507);
        // Index 6 sends Cancel; index 7 sends Purchase with the product.
        AlertDialog.Builder configured = builder.setNegativeButton(2131886293, new PurchaseDialogClickListener(purchaseDialogParams, 6)).setPositiveButton(2131886314, new PurchaseDialogClickListener(purchaseDialogParams, 7));
        configured.setCancelable(false);
        configured.create().show();
    }
}
