/*
 * Picks and shows at most one alert dialog for a product and reports the user's button press back
 * through a callback. show dispatches on the product's runtime type to handlePtv or
 * handleInteractive. Each of these hands the product its context, tests its shouldShow* predicates
 * in a fixed order and opens the dialog for the first one that holds. Each show* method builds an
 * AlertDialog from a message resource and one or two listener classes that share the same
 * DialogParams. Pressing a button calls the callback with a DialogResult and dismisses the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.ResourceIds;
import kr.co.sysavan.pinkfongid.membership.Membership;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

public final class ProductDialogs {

    /**
     * Bundle of what one dialog needs: the Context that builds it and resolves strings, the
     * Product whose state selects the dialog, and the callback that receives the button result.
     * Every listener of the dialog holds this same instance.
     */
    public static final class DialogParams {

        private final Context context;
        private final Product product;
        private final Function1<DialogResult, Unit> callback;

        public DialogParams(Context context, Product product,
                Function1<? super DialogResult, Unit> callback) {
            Intrinsics.d(context, "context");
            Intrinsics.d(product, "product");
            Intrinsics.d(callback, "callback");
            this.context = context;
            this.product = product;
            // The cast narrows the wildcard type. Any function that accepts a supertype of
            // DialogResult can be invoked with a DialogResult. It is unchecked at runtime because
            // generic types are erased.
            this.callback = (Function1<DialogResult, Unit>) callback;
        }

        public final Context getContext() {
            return this.context;
        }

        public final Product getProduct() {
            return this.product;
        }

        public final Function1<DialogResult, Unit> getCallback() {
            return this.callback;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof DialogParams) {
                    DialogParams dialogParams = (DialogParams) obj;
                    if (!Intrinsics.areEqual(this.context, dialogParams.context) || !Intrinsics
                            .areEqual(this.product, dialogParams.product) || !Intrinsics
                            .areEqual(this.callback, dialogParams.callback)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            Context context = this.context;
            int i = 0;
            int hashCode = (context != null ? context.hashCode() : 0) * 31;
            Product product = this.product;
            int hashCode2 = (hashCode + (product != null ? product.hashCode() : 0)) * 31;
            Function1<DialogResult, Unit> callback = this.callback;
            if (callback != null) {
                i = callback.hashCode();
            }
            return hashCode2 + i;
        }

        @Override
        public String toString() {
            return "Params(context=" + context + ", product=" + product + ", callback=" + callback
                    + ")";
        }
    }

    /**
     * Values a dialog button can report. Login comes only from the login button of the two-choice
     * and login-prompt dialogs; every other button reports Confirm.
     */
    public enum DialogResult {
        Confirm,
        Login
    }

    /**
     * Shared instance. The class has no other fields, so separate calls share no state beyond the
     * DialogParams each caller passes.
     */
    public static final ProductDialogs INSTANCE = new ProductDialogs();

    private ProductDialogs() {
    }

    /**
     * Precondition: the product must be a Ptv, or IllegalArgumentException is thrown. show calls
     * this only after the same instanceof test, so that path never throws here.
     */
    private final void handlePtv(DialogParams dialogParams) {
        boolean condition = dialogParams.getProduct() instanceof Product.Ptv;
        if (!condition) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            Product.Ptv product = (Product.Ptv) dialogParams.getProduct();
            // The product gets the dialog's context before any shouldShow* query runs, so every
            // query below sees it already set.
            product.setContext(dialogParams.getContext());
            // The first predicate that holds wins, and only one dialog opens per call. For
            // example, if both shouldShowRetry and shouldShowAgeLimit are true, only the retry
            // dialog appears. Here two-choice is tested before account notice, the login prompt is
            // included and cancel notice is not. If no predicate holds, nothing is shown and the
            // callback never runs.
            if (product.shouldShowPurchaseConfirm()) {
                showPurchaseConfirm(dialogParams);
            } else if (product.shouldShowPurchaseFailure()) {
                showPurchaseFailure(dialogParams);
            } else if (product.shouldShowRetry()) {
                showRetryDialog(dialogParams);
            } else if (product.shouldShowPaymentError()) {
                showPaymentError(dialogParams);
            } else if (product.shouldShowAgeLimit()) {
                showAgeLimit(dialogParams);
            } else if (product.shouldShowTwoChoice()) {
                showTwoChoiceDialog(dialogParams);
            } else if (product.shouldShowAccountNotice()) {
                showAccountNotice(dialogParams);
            } else if (product.shouldShowLoginPrompt()) {
                showLoginPrompt(dialogParams);
            } else if (product.shouldShowWarning()) {
                showWarningDialog(dialogParams);
            } else if (product.shouldShowInfo()) {
                showInfoDialog(dialogParams);
            }
        }
    }

    /**
     * Same precondition and context hand-off as handlePtv, but the order differs. Account notice
     * comes before two-choice, cancel notice is tested after warning, there is no login prompt,
     * and an unmatched state shows a toast instead of doing nothing.
     */
    private final void handleInteractive(DialogParams dialogParams) {
        boolean condition = dialogParams.getProduct() instanceof Product.Interactive;
        if (!condition) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            Product.Interactive product = (Product.Interactive) dialogParams.getProduct();
            product.setContext(dialogParams.getContext());
            if (product.shouldShowPurchaseConfirm()) {
                showPurchaseConfirm(dialogParams);
            } else if (product.shouldShowPurchaseFailure()) {
                showPurchaseFailure(dialogParams);
            } else if (product.shouldShowRetry()) {
                showRetryDialog(dialogParams);
            } else if (product.shouldShowPaymentError()) {
                showPaymentError(dialogParams);
            } else if (product.shouldShowAgeLimit()) {
                showAgeLimit(dialogParams);
            } else if (product.shouldShowAccountNotice()) {
                showAccountNotice(dialogParams);
            } else if (product.shouldShowTwoChoice()) {
                showTwoChoiceDialog(dialogParams);
            } else if (product.shouldShowWarning()) {
                showWarningDialog(dialogParams);
            } else if (product.shouldShowCancelNotice()) {
                showCancelNotice(dialogParams);
            } else if (product.shouldShowInfo()) {
                showInfoDialog(dialogParams);
            } else {
                // Unhandled state: debug builds show the state, others a generic message
                Context context = dialogParams.getContext();
                // This branch runs only when none of the ten predicates matched. In release mode
                // the text comes from the purchaseUnavailableMessage resource resolved through the
                // params' context. No dialog opens, so the callback is never invoked on this path.
                String str = Membership.isDebugMode() ? "구매불가 Dialog error state : " + product.getState() : UiExtensionsKt.getStringRes(dialogParams.getContext(), ResourceIds.Strings.purchaseUnavailableMessage);
                UiExtensionsKt.showToast(context, str);
            }
        }
    }

    /**
     * Builds the dialog from the params' context with the purchase-confirm message, attaches
     * okButton with a PurchaseConfirmListener, then hands it to DialogPresenter.show. The
     * single-button show* methods below repeat this chain and differ only in the message resource
     * and the listener class.
     */
    private final void showPurchaseConfirm(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.purchaseConfirmMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new PurchaseConfirmListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Pressing the button reports Confirm, the same as the purchase-confirm dialog. The callback
     * gets no value telling it which dialog produced the result.
     */
    private final void showPurchaseFailure(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.purchaseFailureMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new PurchaseFailureListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * The retry dialog has one okButton whose listener reports Confirm. DialogResult has no retry
     * value, so any retry decision rests with the callback.
     */
    private final void showRetryDialog(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.retryMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new RetryDialogListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Payment-error message with a single okButton. The PaymentErrorListener reports Confirm and
     * dismisses the dialog.
     */
    private final void showPaymentError(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.paymentErrorMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new PaymentErrorListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Age-limit message with a single okButton. The AgeLimitListener reports Confirm, so the
     * callback's Confirm handling must also cover this case.
     */
    private final void showAgeLimit(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.ageLimitMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new AgeLimitListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Account-notice message with a single okButton. Reached from both handlers, but at a
     * different position in each handler's order.
     */
    private final void showAccountNotice(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.accountNoticeMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new AccountNoticeListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * One of the two two-button dialogs. confirmButton goes to TwoChoiceConfirmListener and
     * reports Confirm, while loginButton goes to TwoChoiceLoginListener and reports Login, so the
     * callback must handle both values.
     */
    private final void showTwoChoiceDialog(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.twoChoiceMessage)
                    .b(
                            ResourceIds.Strings.confirmButton,
                            new TwoChoiceConfirmListener(dialogParams)
                    )
                    .a(
                            ResourceIds.Strings.loginButton,
                            new TwoChoiceLoginListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Warning message with a single okButton. The WarningDialogListener reports Confirm. Both
     * handlers test this near the end of their order.
     */
    private final void showWarningDialog(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.warningMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new WarningDialogListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Info message with a single okButton. It is the last predicate in both handlers, so it
     * appears only when every earlier check fails.
     */
    private final void showInfoDialog(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.infoMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new InfoDialogListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Cancel-notice message with a single okButton. Only handleInteractive reaches it.
     */
    private final void showCancelNotice(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.cancelNoticeMessage)
                    .b(
                            ResourceIds.Strings.okButton,
                            new CancelNoticeListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Only handlePtv reaches it. It uses the same buttons and results as the two-choice dialog,
     * Confirm and Login, but shows loginPromptMessage.
     */
    private final void showLoginPrompt(final DialogParams dialogParams) {
        AlertDialog create = 
            new AlertDialog.Builder(dialogParams.getContext())
                    .a(ResourceIds.Strings.loginPromptMessage)
                    .b(
                            ResourceIds.Strings.confirmButton,
                            new LoginPromptConfirmListener(dialogParams)
                    )
                    .a(
                            ResourceIds.Strings.loginButton,
                            new LoginPromptLoginListener(dialogParams)
                    )
                    .a(false)
                    .create();
        Intrinsics.b(create, "AlertDialog.Builder(para…se)\n            .create()");
        DialogPresenter.show(create);
    }

    /**
     * Public entry point. Dispatch is by the product's runtime type. A product that is neither Ptv
     * nor Interactive is silently ignored: no dialog, no toast and no callback.
     */
    public void show(DialogParams dialogParams) {
        Intrinsics.d(dialogParams, "params");
        Product product = dialogParams.getProduct();
        if (product instanceof Product.Ptv) {
            handlePtv(dialogParams);
        } else if (product instanceof Product.Interactive) {
            handleInteractive(dialogParams);
        }
    }
}
