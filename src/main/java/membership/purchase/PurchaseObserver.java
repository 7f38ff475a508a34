/*
 * Reacts on the purchase screen to three view model streams, chosen by kind: 0 gets a Product and
 * explains its purchase status, 1 gets a purchase error State, and any other kind shows the
 * retry-over state dialog. Case 0 walks an ordered chain of status checks in which the first true
 * one picks a LoginDialogs dialog, an AlertDialog built here, a sign-in popup or a toast. Its
 * dialogs get a kind 6 PurchaseActionHandler through LoginParams, while server-side errors in case
 * 1 get a kind 0 handler so the state dialog can offer a retry.
 */
package membership.purchase;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.Observer;

import app.membership.ui.BaseActivity;
import app.membership.ui2.SignInPopupFragment;
import app.strings.StringUtils;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.StateDialog;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

import membership.core.Scheduler;

import membership.dialog.LoginDialogClickListener;
import membership.dialog.LoginDialogs;
import membership.dialog.LoginParams;

public final class PurchaseObserver implements Observer {
    /**
     * Chooses the stream handled; PurchaseFlow passes 0 for product purchase, 1 for state errors
     * and 2 for retry failure.
     */
    public final int kind;
    public final PurchaseFlow controller;

    public PurchaseObserver(PurchaseFlow purchaseFlow, int kind) {
        this.kind = kind;
        this.controller = purchaseFlow;
    }

    @Override
    public final void onChanged(Object value) {
        AlertDialog.Builder dialogBuilder;
        switch (this.kind) {
            case 0:
                Product it = (Product) value;
                PurchaseFlow purchaseFlow = this.controller;
                BaseActivity baseActivity = purchaseFlow.activity;
                // A null product throws here before any dialog.
                Intrinsics.checkNotNull(it);
                // The kind 6 handler takes a ConfigFetchLambda and starts sign-in only for its
                // ordinal 1.
                LoginParams loginParams = new LoginParams(baseActivity, it, new PurchaseActionHandler(purchaseFlow, 6));
                // For Ptv the first true check wins, and if none is true nothing is shown at all,
                // unlike Interactive, which ends in a fallback toast.
                if (it instanceof Product.Ptv) {
                    Product.Ptv ptv = (Product.Ptv) it;
                    ptv.logPurchaseState(baseActivity);
                    // isScheduledSale is tested before the plan-change checks, so a product
                    // matching both shows the sale-not-started dialog.
                    if (ptv.isScheduledSale()) {
                        LoginDialogs.showSaleNotStartedDialog(loginParams);
                    } else if (ptv.isReadyForDownUpGrade()) {
                        LoginDialogs.showPlanChangePendingDialog(loginParams);
                    } else if (ptv.isReadyForDownUpGradeFromOtherStore()) {
                        // A single-button dialog: only a negative button with listener kind 8, and
                        // not cancelable, so it closes only through that button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setMessage(2131886460);
                        dialogBuilder = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 8));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.create().show();
                    } else if (ptv.isSubscribedFromOtherStores()) {
                        LoginDialogs.showAlreadySubscribedDialog(loginParams);
                    } else if (ptv.isNotSupportedCountry()) {
                        LoginDialogs.showCountryNotSupportedDialog(loginParams);
                    } else if (ptv.isSubscribedTotalSubsByOtherIdRequireLogin()) {
                        LoginDialogs.showLoginOrCancelDialog(loginParams);
                    } else if (ptv.isSubscribedTotalSubsByOtherId()) {
                        LoginDialogs.showAllAccessOtherAccountDialog(loginParams);
                    } else if (ptv.isPtvSubscribedByOtherIdRequireLogin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setMessage(2131886504);
                        // Each dialog built here uses its own LoginDialogClickListener kinds (8,
                        // 10 and 11, 2 and 3, 4, 5 and 6), so a kind names one button of one
                        // dialog.
                        dialogBuilder = builder.setNegativeButton(2131886293, new LoginDialogClickListener(loginParams, 10)).setPositiveButton(2131886298, new LoginDialogClickListener(loginParams, 11));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.create().show();
                    } else if (ptv.isPtvSubscribedByOtherId()) {
                        LoginDialogs.showBoughtWithOtherAccountDialog(loginParams);
                    } else if (ptv.isAlreadySubsSubscribed()) {
                        LoginDialogs.showAlreadySubscribedDialog(loginParams);
                    }
                } else if (it instanceof Product.Interactive) {
                    Product.Interactive interactive = (Product.Interactive) it;
                    interactive.logPurchaseState(baseActivity, interactive.isSubscribed(), interactive.isSubscribedByOtherIdWithOwner(), interactive.isSubscribedByCurrentId(), interactive.hasOwnerUid());
                    // isSubscribedFromOtherStores, isAlreadySubscribed and
                    // isReadyForDownUpGradeFromOtherStore all show showAlreadySubscribedDialog;
                    // standing first, they win over every later check.
                    boolean isSubscribedFromOtherStores = interactive.isSubscribedFromOtherStores();
                    if (isSubscribedFromOtherStores) {
                        LoginDialogs.showAlreadySubscribedDialog(loginParams);
                    } else if (interactive.isAlreadySubscribed()) {
                        LoginDialogs.showAlreadySubscribedDialog(loginParams);
                    } else if (interactive.isReadyForDownUpGradeFromOtherStore()) {
                        LoginDialogs.showAlreadySubscribedDialog(loginParams);
                    } else if (interactive.isScheduledSale()) {
                        LoginDialogs.showSaleNotStartedDialog(loginParams);
                    } else if (interactive.isReadyForDownUpGrade()) {
                        LoginDialogs.showPlanChangePendingDialog(loginParams);
                    } else if (interactive.isNotSupportedCountry()) {
                        LoginDialogs.showCountryNotSupportedDialog(loginParams);
                    } else if (interactive.isSubscribedTotalSubsByOtherId()) {
                        LoginDialogs.showAllAccessOtherAccountDialog(loginParams);
                    } else if (interactive.isSubscribedTotalSubsByCurrentIdRequireLogin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setMessage(2131886508);
                        dialogBuilder = builder.setNegativeButton(2131886293, new LoginDialogClickListener(loginParams, 2)).setPositiveButton(2131886298, new LoginDialogClickListener(loginParams, 3));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.create().show();
                    } else if (interactive.isSubscribedTotalSubsByOtherIdRequireLogin()) {
                        LoginDialogs.showLoginOrCancelDialog(loginParams);
                    } else if (interactive.isNcItemPurchasedByOtherIdRequiringLogin()) {
                        LoginDialogs.showBoughtWithOtherAccountDialog(loginParams);
                    } else if (interactive.isAlreadyPurchased()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setMessage(2131886108);
                        // Already purchased gets a one-button, non-cancelable notice with listener
                        // kind 4.
                        dialogBuilder = builder.setNegativeButton(2131886297, new LoginDialogClickListener(loginParams, 4));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.create().show();
                    } else if (interactive.isSubscribedSubsRequireLogin()) {
                        // The activity is cast to ProductActivity for its fragment manager, so
                        // this branch throws ClassCastException when the flow holds any other
                        // BaseActivity.
                        new SignInPopupFragment(true).show(((ProductActivity) baseActivity).getSupportFragmentManager(), "popup_fragment");
                    } else if (interactive.isUnsubscribedSubsRequireLogin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setMessage(2131886515);
                        dialogBuilder = builder.setNegativeButton(2131886293, new LoginDialogClickListener(loginParams, 5)).setPositiveButton(2131886298, new LoginDialogClickListener(loginParams, 6));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.create().show();
                    } else {
                        // No check matched: debug builds toast the status after a fixed prefix,
                        // other builds a string resource.
                        UiExtensionsKt.showToast(baseActivity, Scheduler.isDebug ? StringUtils.join("\uad6c\ub9e4\ubd88\uac00 Dialog error state : ", interactive.getStatus()) : UiExtensionsKt.getStringRes(baseActivity, 2131886310));
                    }
                } else {
                    // A Product that is neither Ptv nor Interactive throws
                    // NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
                return;
            case 1:
                State state = (State) value;
                PurchaseFlow purchaseFlow2 = this.controller;
                // The five HTTP and server states, tested by this negated chain, skip to the else
                // branch and open a StateDialog whose kind 0 handler relaunches retryWithBackoff
                // on Retry; every other state gets a toast or nothing.
                if (state != State.HttpBadRequest && state != State.HttpRequestUnauthorized && state != State.HttpRequestTimeout && state != State.ServerError && state != State.UnknownError) {
                    // These three states each toast their own string resource.
                    if (state == State.InvalidItem) {
                        UiExtensionsKt.showToast(purchaseFlow2.activity, UiExtensionsKt.getStringRes(purchaseFlow2.activity, 2131886310));
                    } else if (state == State.GoogleBillingUnavailable) {
                        UiExtensionsKt.showToast(purchaseFlow2.activity, UiExtensionsKt.getStringRes(purchaseFlow2.activity, 2131886300));
                    } else if (state == State.AmazonBillingFailed) {
                        UiExtensionsKt.showToast(purchaseFlow2.activity, UiExtensionsKt.getStringRes(purchaseFlow2.activity, 2131886110));
                    } else if (state != State.PurchaseUserCanceled) {
                        // Reached for any state not handled above except PurchaseUserCanceled,
                        // which shows nothing. A null value passes every check and ends here too,
                        // giving a debug toast that reads Handle purchase Error null.
                        BaseActivity baseActivity2 = purchaseFlow2.activity;
                        UiExtensionsKt.showToast(baseActivity2, Scheduler.isDebug ? "Handle purchase Error " + state : UiExtensionsKt.getStringRes(baseActivity2, 2131886316));
                    }
                } else {
                    StateDialog.INSTANCE.show(new StateDialog.Params(purchaseFlow2.activity, state, new PurchaseActionHandler(purchaseFlow2, 0)));
                }
                return;
            default:
                // No callback is passed, so no handler of this flow is attached to the retry-over
                // dialog; the received value is ignored.
                StateDialog.INSTANCE.show(new StateDialog.Params(this.controller.activity, State.RetryOver, null));
                return;
        }
    }
}
