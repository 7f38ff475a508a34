/*
 * Carries out the purchase screen's reactions to view model events; each instance is bound to one
 * PurchaseFlow, fixed to one action by kind, and reads only that flow's activity and view model.
 * PurchaseFlow builds kinds 2 to 5 as LiveData callbacks, case 4 builds a kind 1 handler for its
 * dialogs, and PurchaseObserver builds kinds 0 and 6. Each branch returns Unit unless a cast, a
 * null check or an unmatched type throws.
 */
package membership.purchase;

import androidx.appcompat.app.AlertDialog;

import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import app.callbacks.StateRetryCallback;
import kr.co.sysavan.quiz.QuizDialog;
import app.membership.ui.BaseActivity;
import app.membership.ui.DeferredAction;
import app.membership.ui2.MembershipViewModel;
import app.membership.ui2.RetryWithBackoffKt;
import app.strings.StringUtils;
import kr.co.sysavan.pinkfongid.membership.ui.dialog.StateDialog;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

import membership.dialog.ConfigFetchLambda;
import membership.dialog.PurchaseDialogClickListener;
import membership.dialog.PurchaseDialogs;
import membership.dialog.PurchaseDialogParams;
import membership.dialog.PurchaseResult;

import membership.core.Scheduler;

/**
 * One Function1 for the purchase-flow callbacks, where kind selects the action and the expected
 * argument type. The types are: 0 StateDialog.DialogAction, 1 PurchaseResult, 2 String, 3 Pair of State
 * and int, 4 Product, 5 string resource id, and any other kind a ConfigFetchLambda. A wrong type
 * throws ClassCastException.
 */
public final class PurchaseActionHandler implements Function1 {
    public final int kind;
    public final PurchaseFlow controller;

    public PurchaseActionHandler(PurchaseFlow purchaseFlow, int kind) {
        this.kind = kind;
        this.controller = purchaseFlow;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        PurchaseFlow purchaseFlow = this.controller;
        switch (kind) {
            case 0:
                StateDialog.DialogAction action = (StateDialog.DialogAction) obj;
                Intrinsics.checkNotNullParameter(action, "case");
                // Only Retry does anything; every other action returns Unit without effect.
                if (action == StateDialog.DialogAction.Retry) {
                    MembershipViewModel membershipViewModel = purchaseFlow.viewModel;
                    // getClass() is called only as a null check on the view model; its result is
                    // dropped.
                    membershipViewModel.getClass();
                    // The coroutine runs in the view model's scope, so it survives activity
                    // recreation and is cancelled when the view model is cleared; retryWithBackoff
                    // gets the argument 1 and the coroutine's continuation.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(membershipViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RetryWithBackoffKt.retryWithBackoff(membershipViewModel, 1, continuation));
                }
                return unit;
            case 1:
                PurchaseResult purchaseResult = (PurchaseResult) obj;
                Intrinsics.checkNotNullParameter(purchaseResult, "data");
                // The result type's ordinal selects the action: 1 turns the product into a
                // purchase request, 2 hands the product to the view model's product handler, and
                // any other ordinal does nothing. Both actions need a product; a null one gives a
                // toast instead.
                int ordinal2 = purchaseResult.type.ordinal();
                String nullProductMessage = "Product Null When Purchase";
                Product product = purchaseResult.product;
                if (ordinal2 != 1) {
                    if (ordinal2 == 2) {
                        if (product != null) {
                            MembershipViewModel baseViewModel = purchaseFlow.viewModel;
                            baseViewModel.getClass();
                            baseViewModel.productHandler.handle(product);
                        } else {
                            // With a null product, debug builds toast the fixed text above and
                            // other builds a string resource.
                            boolean debug = Scheduler.isDebug;
                            BaseActivity baseActivity2 = purchaseFlow.activity;
                            UiExtensionsKt.showToast(baseActivity2, !debug ? UiExtensionsKt.getStringRes(baseActivity2, 2131886316) : nullProductMessage);
                        }
                    }
                } else {
                    BaseActivity baseActivity3 = purchaseFlow.activity;
                    if (product != null) {
                        Market.Companion.getClass();
                        // The current market chooses the request builder; only the Google one also
                        // needs the activity, and a market outside the two cases throws
                        // NoWhenBranchMatchedException.
                        Market market = Market.current();
                        PurchaseRequest request;
                        switch (market) {
                            case GOOGLE_PLAY:
                                PurchaseRequest.Google.Companion.getClass();
                                request = PurchaseRequest.Google.Companion.fromProduct(baseActivity3, product);
                                break;
                            case AMAZON:
                                PurchaseRequest.Amazon.Companion.getClass();
                                request = PurchaseRequest.Amazon.Companion.fromProduct(product);
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        // fromProduct can return null; that case shows a short toast with the same
                        // resource used for a missing product and opens no dialog.
                        if (request == null) {
                            Toast.makeText(baseActivity3, 2131886316, 0).show();
                        } else {
                            // The request is not sent here: it is kept in a kind 1 DeferredAction
                            // together with this flow and handed to the QuizDialog shown next, so
                            // starting the purchase is left to that action.
                            DeferredAction deferredAction = new DeferredAction(purchaseFlow, 1, request);
                            BaseActivity dialogActivity = purchaseFlow.activity;
                            new QuizDialog(dialogActivity, deferredAction, null).show();
                        }
                    } else {
                        UiExtensionsKt.showToast(baseActivity3, !Scheduler.isDebug ? UiExtensionsKt.getStringRes(baseActivity3, 2131886316) : nullProductMessage);
                    }
                }
                return unit;
            case 2:
                String str = (String) obj;
                BaseActivity baseActivity5 = purchaseFlow.activity;
                // A null message throws here, before any toast.
                Intrinsics.checkNotNull(str);
                UiExtensionsKt.showToast(baseActivity5, str);
                return unit;
            case 3:
                Pair pair = (Pair) obj;
                State state = (State) pair.getFirst();
                // The pair's second value is read as a Number, so any boxed numeric type works; a
                // value that is not a Pair, or whose first element is not a State, throws
                // ClassCastException.
                int intValue = ((Number) pair.getSecond()).intValue();
                BaseActivity baseActivity6 = purchaseFlow.activity;
                // That int goes into a kind 3 StateRetryCallback with this flow, which the
                // StateDialog receives as its callback.
                StateRetryCallback retryCallback = new StateRetryCallback(intValue, 3, purchaseFlow);
                StateDialog.INSTANCE.show(new StateDialog.Params(baseActivity6, state, retryCallback));
                return unit;
            case 4:
                Product product2 = (Product) obj;
                BaseActivity baseActivity7 = purchaseFlow.activity;
                Intrinsics.checkNotNull(product2);
                // The dialog params carry a kind 1 handler of the same flow, the kind that takes a
                // PurchaseResult, so dialogs built from these params reach the handling of case 1.
                PurchaseActionHandler purchaseActionHandler = new PurchaseActionHandler(purchaseFlow, 1);
                PurchaseDialogParams params = new PurchaseDialogParams(baseActivity7, product2, purchaseActionHandler);
                if (product2 instanceof Product.Ptv) {
                    Product.Ptv ptv = (Product.Ptv) product2;
                    ptv.logPurchaseState(baseActivity7);
                    // The Ptv checks run in order and the first true one decides: different market
                    // or duplicate subscription shows the cancel dialog,
                    // isLoginRequiredForTotalSubs the retry dialog,
                    // isSubscribedTotalSubsByCurrentIdPurchasable the error dialog.
                    if (ptv.isDifferentMarketPurchase()) {
                        PurchaseDialogs.showPurchaseCancelDialog(params);
                    } else if (ptv.isDuplicateSubscribe()) {
                        PurchaseDialogs.showPurchaseCancelDialog(params);
                    } else if (ptv.isLoginRequiredForTotalSubs()) {
                        PurchaseDialogs.showPurchaseRetryDialog(params);
                    } else if (ptv.isSubscribedTotalSubsByCurrentIdPurchasable()) {
                        PurchaseDialogs.showPurchaseErrorDialog(params);
                    } else if (Scheduler.isDebug) {
                        // No check matched: debug builds toast the status between a fixed prefix
                        // and suffix, other builds toast a string resource.
                        UiExtensionsKt.showToast(baseActivity7, StringUtils.concat("\uad6c\ub9e4\uac00\ub2a5 Dialog error state : ", ptv.getPurchaseStatus(), " Invalid product type!"));
                    } else {
                        UiExtensionsKt.showToast(baseActivity7, UiExtensionsKt.getStringRes(baseActivity7, 2131886310));
                    }
                } else if (product2 instanceof Product.Interactive) {
                    // Interactive products follow the same first-true order; a different-market
                    // purchase is split again by item type, and three of the cases build their
                    // AlertDialog here instead of using PurchaseDialogs.
                    Product.Interactive interactive = (Product.Interactive) product2;
                    interactive.logPurchaseState(baseActivity7, interactive.isSubscribed(), interactive.isSubscribedByOtherIdWithOwner(), interactive.isSubscribedByCurrentId(), interactive.hasOwnerUid());
                    if (interactive.isDifferentMarketPurchase()) {
                        // Within a different-market purchase, an NcItem gets the error dialog, a
                        // TotalSubs item the cancel dialog, and anything else the fallback toast.
                        if (interactive.isNcItem()) {
                            PurchaseDialogs.showPurchaseErrorDialog(params);
                        } else if (interactive.isTotalSubs()) {
                            PurchaseDialogs.showPurchaseCancelDialog(params);
                        } else if (Scheduler.isDebug) {
                            UiExtensionsKt.showToast(baseActivity7, StringUtils.concat("\uad6c\ub9e4\uac00\ub2a5 Dialog error state : ", interactive.getPurchaseStatus(), " Invalid product type!"));
                        } else {
                            UiExtensionsKt.showToast(baseActivity7, UiExtensionsKt.getStringRes(baseActivity7, 2131886310));
                        }
                    } else if (interactive.isDuplicateSubscribe()) {
                        PurchaseDialogs.showPurchaseCancelDialog(params);
                    } else if (interactive.isSubscribedTotalSubsPurchasable()) {
                        PurchaseDialogs.showPurchaseErrorDialog(params);
                    } else if (interactive.isSubscribedTotalSubsByOtherIdPurchasable()) {
                        // Non-cancelable confirmation with negative and positive buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity7);
                        builder.setMessage(2131886511);
                        AlertDialog.Builder dialogBuilder = builder.setNegativeButton(2131886293, new PurchaseDialogClickListener(params, 4)).setPositiveButton(2131886314, new PurchaseDialogClickListener(params, 5));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.create().show();
                    } else if (!interactive.isLoginRequiredForTotalSubs()) {
                        // Reached only when isLoginRequiredForTotalSubs is false; when it is true
                        // the final else shows the retry dialog instead.
                        if (interactive.isUnsubscribedSubsRequireLogin()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity7);
                            builder.setMessage(2131886515);
                            // The PurchaseDialogClickListener kind tells the buttons apart; each
                            // dialog uses its own pair, 0 and 3 here, 4 and 5 and 1 and 2 in the
                            // other two.
                            AlertDialog.Builder dialogBuilder = builder.setNegativeButton(2131886293, new PurchaseDialogClickListener(params, 0)).setPositiveButton(2131886298, new PurchaseDialogClickListener(params, 3));
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.create().show();
                        } else if (interactive.isNcItemPurchasedByOtherIdPurchasable()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity7);
                            builder.setMessage(2131886458);
                            AlertDialog.Builder dialogBuilder = builder.setNegativeButton(2131886293, new PurchaseDialogClickListener(params, 1)).setPositiveButton(2131886314, new PurchaseDialogClickListener(params, 2));
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.create().show();
                        } else if (Scheduler.isDebug) {
                            // This debug toast joins the prefix and status only, without the
                            // suffix the other debug toasts append.
                            UiExtensionsKt.showToast(baseActivity7, StringUtils.join("\uad6c\ub9e4\uac00\ub2a5 Dialog error state : ", interactive.getPurchaseStatus()));
                        } else {
                            UiExtensionsKt.showToast(baseActivity7, UiExtensionsKt.getStringRes(baseActivity7, 2131886310));
                        }
                    } else {
                        PurchaseDialogs.showPurchaseRetryDialog(params);
                    }
                } else {
                    // A Product that is neither Ptv nor Interactive throws; a null one has already
                    // thrown at the null check.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            case 5:
                Integer num = (Integer) obj;
                BaseActivity baseActivity8 = purchaseFlow.activity;
                // Null is rejected before unboxing; the value is used as a string resource id for
                // a short toast.
                Intrinsics.checkNotNull(num);
                Toast.makeText(baseActivity8, num.intValue(), 0).show();
                return unit;
            default:
                // Any kind without its own case lands here, negative ones included;
                // PurchaseObserver uses 6.
                ConfigFetchLambda configFetchLambda = (ConfigFetchLambda) obj;
                Intrinsics.checkNotNullParameter(configFetchLambda, "case");
                // Only ordinal 1 (Login) starts the sign-in; other values do nothing.
                if (configFetchLambda.ordinal() == 1) {
                    MembershipViewModel membershipViewModel2 = purchaseFlow.viewModel;
                    membershipViewModel2.startSignIn(purchaseFlow.activity, 257);
                }
                return unit;
        }
    }
}
