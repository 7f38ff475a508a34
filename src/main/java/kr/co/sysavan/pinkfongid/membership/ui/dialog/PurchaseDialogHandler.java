/*
 * Picks and shows one confirmation dialog for a product's purchase state, and reports the user's
 * button choice back through a callback. A caller builds Params from a context, product and
 * callback and passes them to INSTANCE.dispatch. Dispatch routes Ptv and Interactive products to a
 * handler that tests the product's state flags in a fixed order. Each show method builds a
 * non-cancelable AlertDialog whose two listeners hold the same Params and, on click, invoke its
 * callback with a PurchaseResult before dismissing. A state that no branch matches ends in a
 * toast, and no callback is invoked.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kr.co.sysavan.pinkfongid.membership.ResourceIds;
import kr.co.sysavan.pinkfongid.membership.ResourceIds.Strings;
import kr.co.sysavan.pinkfongid.membership.Membership;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

/**
 * Holds no state, so the single INSTANCE is shared by every caller; all per-request data travels
 * in Params.
 */
public final class PurchaseDialogHandler {
    public final static PurchaseDialogHandler INSTANCE = new PurchaseDialogHandler();

    private PurchaseDialogHandler() {
    }

    /**
     * Only Ptv and Interactive products are handled; for any other product, including null,
     * nothing is shown and the callback is never invoked.
     */
    public void dispatch(Params params) {
        Product product = params.getProduct();

        if (product instanceof Product.Ptv) {
            handlePtvProduct(params);
        } else if (product instanceof Product.Interactive) {
            handleInteractiveProduct(params);
        }
    }

    private void handlePtvProduct(Params params) {
        // Repeats the dispatch check, so a direct call with a non-Ptv product fails with
        // IllegalArgumentException rather than at the cast below.
        if (!(params.getProduct() instanceof Product.Ptv)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        final Product.Ptv ptvProduct = (Product.Ptv) params.getProduct();
        // The status toast appears on every call, before any dialog or error toast, whichever
        // branch follows.
        ptvProduct.showStatusToast(params.getContext());

        // Branch order sets priority: a different-market or duplicate-subscribe product gets the
        // Ptv dialog even if a login or purchase flag is also set.
        if (ptvProduct.isDifferentMarket() || ptvProduct.isDuplicateSubscribe()) {
            showPtvPurchaseDialog(params);
        }
        else if (ptvProduct.isRequireLoginWhenPurchaseTotalSubs()) {
            showLoginDialog(params);
        }
        else if (ptvProduct.isSubscribedTotalSubsByCurrentPidButCanPurchase()) {
            showPurchaseDialog(params);
        }
        else {
            // No recognised state: only a toast is shown and the callback is not invoked, so the
            // caller gets no PurchaseResult for this request.
            String message;
            Context context = params.getContext();

            // In debug mode the toast shows the raw purchase status; otherwise it shows the
            // localized error string.
            if (Membership.isDebugMode()) {
                String purchaseStatus = ptvProduct.getPurchaseStatus();
                message = "구매가능 Dialog error state : " + purchaseStatus + " Invalid product type!";
            } else {
                message = UiExtensionsKt.getStringRes(params.getContext(), ResourceIds.Strings.errorMessage);
            }

            UiExtensionsKt.showToast(context, message);
        }
    }

    private void handleInteractiveProduct(Params params) {
        // Same guard as in handlePtvProduct: a non-Interactive product fails here before the cast.
        if (!(params.getProduct() instanceof Product.Interactive)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        final Product.Interactive interactiveProduct = (Product.Interactive) params.getProduct();
        interactiveProduct.showStatusToast(params.getContext());

        // Different-market products are resolved entirely inside this block and never reach the
        // duplicate, login or expired checks below.
        if (interactiveProduct.isDifferentMarket()) {
            // The early returns keep the error toast after this inner chain from appearing once a
            // dialog has been shown.
            if (interactiveProduct.isNcItem()) {
                showPurchaseDialog(params);
                return;
            } else if (interactiveProduct.isTotalSubs()) {
                showPtvPurchaseDialog(params);
                return;
            }

            // A different-market product for which neither isNcItem nor isTotalSubs holds ends
            // here with an error toast and no callback.
            Context context = params.getContext();
            String message;

            if (Membership.isDebugMode()) {
                message = "구매가능 Dialog error state : " + interactiveProduct.getPurchaseStatus() + " Invalid product type!";
            } else {
                message = UiExtensionsKt.getStringRes(params.getContext(), Strings.errorMessage);
            }

            UiExtensionsKt.showToast(context, message);
        }
        else if (interactiveProduct.isDuplicateSubscribe()) {
            // Duplicate subscription shares the Ptv dialog with Ptv products, so both product
            // kinds show the same message and buttons.
            showPtvPurchaseDialog(params);
        }
        else if (interactiveProduct.isSubscribedTotalSubsButCanPurchase()) {
            showPurchaseDialog(params);
        }
        else if (interactiveProduct.isSubscribedTotalSubsByOtherPidButCanPurchase()) {
            showInteractivePurchaseDialog(params);
        }
        else if (interactiveProduct.isRequireLoginWhenPurchaseTotalSubs()) {
            showLoginDialog(params);
        }
        else if (interactiveProduct.isUnSubscribedSubsRequireLogin()) {
            showOtherLoginDialog(params);
        }
        else if (interactiveProduct.isPurchasedNcItemByOtherPidButCanPurchase()) {
            // The expired dialog is the last state tested; if this flag is also false, only the
            // error toast follows.
            showExpiredDialog(params);
        }
        else {
            // Every earlier test failed; the debug text here carries the status without the
            // invalid-product suffix used in the other error paths.
            String message;
            Context context = params.getContext();

            if (Membership.isDebugMode()) {
                message = "구매가능 Dialog error state : " + interactiveProduct.getPurchaseStatus();
            } else {
                message = UiExtensionsKt.getStringRes(params.getContext(), Strings.errorMessage);
            }

            UiExtensionsKt.showToast(context, message);
        }
    }

    private void showPtvPurchaseDialog(Params params) {
        // setCancelable(false) blocks back-key and outside-touch dismissal, so the dialog leaves
        // the screen only through a button whose listener reports a choice.
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
                .setMessage(Strings.ptvMessage)
                .setNegativeButton(Strings.ptvCancel, new PtvDialogCancelListener(params))
                .setPositiveButton(Strings.purchase, new PtvDialogPurchaseListener(params))
                .setCancelable(false)
                .create();

        DialogPresenter.show(dialog);
    }

    /**
     * Used for Ptv products with isSubscribedTotalSubsByCurrentPidButCanPurchase and for
     * Interactive products that are different-market NC items or have
     * isSubscribedTotalSubsButCanPurchase.
     */
    private void showPurchaseDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
                .setMessage(Strings.purchaseMessage)
                .setNegativeButton(Strings.cancel, new PurchaseDialogCancelListener(params))
                .setPositiveButton(Strings.purchase, new PurchaseDialogPurchaseListener(params))
                .setCancelable(false)
                .create();

        DialogPresenter.show(dialog);
    }

    /**
     * Shown only for Interactive products in the isPurchasedNcItemByOtherPidButCanPurchase state;
     * the buttons report Cancel or Purchase.
     */
    private void showExpiredDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
                .setMessage(Strings.expiredMessage)
                .setNegativeButton(Strings.cancel, new ExpiredDialogCancelListener(params))
                .setPositiveButton(Strings.purchase, new ExpiredDialogPurchaseListener(params))
                .setCancelable(false)
                .create();

        DialogPresenter.show(dialog);
    }

    /**
     * The positive button reports LoginWhenPurchase with the product, so the caller receives the
     * product alongside the login request.
     */
    private void showLoginDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
                .setMessage(Strings.loginMessage)
                .setNegativeButton(Strings.cancel, new ConfirmDialogCancelListener(params))
                .setPositiveButton(Strings.login, new ConfirmDialogLoginListener(params))
                .setCancelable(false)
                .create();

        DialogPresenter.show(dialog);
    }

    /**
     * Differs from showLoginDialog only in its message and listener classes; both report the same
     * choices.
     */
    private void showOtherLoginDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
                .setMessage(Strings.otherLoginMessage)
                .setNegativeButton(Strings.cancel, new OtherDialogCancelListener(params))
                .setPositiveButton(Strings.login, new OtherDialogLoginListener(params))
                .setCancelable(false)
                .create();

        DialogPresenter.show(dialog);
    }

    /**
     * Shown only for Interactive products with isSubscribedTotalSubsByOtherPidButCanPurchase.
     */
    private void showInteractivePurchaseDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
                .setMessage(Strings.interactiveMessage)
                .setNegativeButton(Strings.cancel, new InteractiveDialogCancelListener(params))
                .setPositiveButton(Strings.purchase, new InteractiveDialogPurchaseListener(params))
                .setCancelable(false)
                .create();

        DialogPresenter.show(dialog);
    }

    /**
     * Immutable bundle shared by a dialog's two listeners; equality covers all three fields, so
     * two Params with the same context, product and callback are equal.
     */
    public static final class Params {

        private final Context context;
        private final Product product;
        private final Function1<PurchaseResult, Unit> callback;

        public Params(Context context, Product product, Function1<? super PurchaseResult, Unit> callback) {
            this.context = context;
            this.product = product;
            // A callback that accepts any supertype of PurchaseResult can take a PurchaseResult,
            // so narrowing the stored type keeps invoke calls valid.
            this.callback = (Function1<PurchaseResult, Unit>) callback;
        }

        public Context getContext() {
            return context;
        }

        public Product getProduct() {
            return product;
        }

        public Function1<PurchaseResult, Unit> getCallback() {
            return callback;
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once; otherwise each field is compared with
            // Intrinsics.areEqual, which treats two nulls as equal.
            if (this != other) {
                if (other instanceof Params) {
                    Params that = (Params) other;

                    return Intrinsics.areEqual(context, that.context)
                            && Intrinsics.areEqual(product, that.product)
                            && Intrinsics.areEqual(callback, that.callback);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Context c = context;
            // Each null field counts as 0; with context hash a, product hash b and callback hash c
            // the result is (a*31 + b)*31 + c.
            int result = c != null ? c.hashCode() : 0;
            result = result * 31
                    + (product != null ? product.hashCode() : 0);
            result = result * 31
                    + (callback != null ? callback.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Params(context=" + context + ", product=" + product + ", callback=" + callback + ")";
        }
    }

    /**
     * The value handed to the callback; listeners set product to null for Cancel, and to the
     * Params product for Purchase and LoginWhenPurchase.
     */
    public static final class PurchaseResult {
        private final PurchaseDialogHandler.PurchaseChoice choice;
        private final Product product;

        public PurchaseResult(PurchaseDialogHandler.PurchaseChoice choice, Product product) {
            this.choice = choice;
            this.product = product;
        }

        // Default-argument form: bit 2 of the mask leaves the product null
        public PurchaseResult(PurchaseDialogHandler.PurchaseChoice choice, Product product, int mask, DefaultConstructorMarker marker) {
            // With mask 0 the given product is kept; with mask 2 or 3, mask & 2 is 2 and the
            // product becomes null whatever was passed.
            this(choice, (mask & 2) != 0 ? (Product) null : product);
        }

        public PurchaseDialogHandler.PurchaseChoice getChoice() {
            return choice;
        }

        public Product getProduct() {
            return product;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PurchaseResult) {
                    PurchaseResult that = (PurchaseResult) other;

                    return Intrinsics.areEqual(choice, that.choice)
                            && Intrinsics.areEqual(product, that.product);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PurchaseChoice c = choice;
            // For a Cancel result with a null product, the hash is Cancel.hashCode() * 31 + 0.
            int result = c != null ? c.hashCode() : 0;
            result = result * 31
                    + (product != null ? product.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // The printed labels are ReturnData and case rather than the class and field names, so
            // log searches must use those strings.
            return "ReturnData(case=" + choice + ", product=" + product + ")";
        }
    }

    /**
     * Cancel comes from every negative button, Purchase from the Ptv, plain, expired and
     * interactive purchase dialogs, and LoginWhenPurchase from the two login dialogs.
     */
    public enum PurchaseChoice {
        Cancel,
        Purchase,
        LoginWhenPurchase
    }
}
