/*
 * Shows two-button purchase prompts on the activity in PurchaseDialogParams. Each button holds a
 * PurchaseDialogClickListener that sends a PurchaseResult to the params' callback and closes the
 * dialog. The dialogs are not cancelable, so only a button press closes them and every close
 * produces a result. In each prompt the negative button sends Cancel, and the positive one sends
 * Purchase or LoginWhenPurchase with the product.
 */
package membership.dialog;

import androidx.appcompat.app.AlertDialog;

import kr.co.sysavan.torveno123numbers.R;

public abstract class PurchaseDialogs {
    public static void showPurchaseCancelDialog(PurchaseDialogParams purchaseDialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseDialogParams.context);
        builder.setMessage(R.string.membership_already_subscribed_buy_anyway);
        // No (index 8) sends Cancel, and buy (index 9) sends Purchase.
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.membership_button_no, new PurchaseDialogClickListener(purchaseDialogParams, 8)).setPositiveButton(R.string.membership_button_buy, new PurchaseDialogClickListener(purchaseDialogParams, 9));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showPurchaseRetryDialog(PurchaseDialogParams purchaseDialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseDialogParams.context);
        builder.setMessage(R.string.membership_sign_in_for_all_access);
        // Cancel (index 10) sends Cancel. Sign in (index 11) falls to the default branch and sends
        // LoginWhenPurchase.
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonCancel, new PurchaseDialogClickListener(purchaseDialogParams, 10)).setPositiveButton(R.string.membership_button_sign_in, new PurchaseDialogClickListener(purchaseDialogParams, 11));
        configured.setCancelable(false);
        configured.create().show();
    }

    public static void showPurchaseErrorDialog(PurchaseDialogParams purchaseDialogParams) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchaseDialogParams.context);
        builder.setMessage(R.string.membership_included_in_subscription_buy_anyway);
        // Cancel (index 6) sends Cancel, and buy (index 7) sends Purchase.
        AlertDialog.Builder configured = builder.setNegativeButton(R.string.buttonCancel, new PurchaseDialogClickListener(purchaseDialogParams, 6)).setPositiveButton(R.string.membership_button_buy, new PurchaseDialogClickListener(purchaseDialogParams, 7));
        configured.setCancelable(false);
        configured.create().show();
    }
}
