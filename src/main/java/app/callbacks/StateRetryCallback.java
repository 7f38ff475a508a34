package app.callbacks;

import androidx.lifecycle.ViewModelKt;

import app.membership.ui2.MembershipViewModel;
import app.membership.ui2.RetryWithBackoffKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.sysavan.pinkfongid.membership.ui.dialog.StateDialog;
import membership.purchase.PurchaseFlow;

/**
 * Callback of a state dialog raised by a failed retry: Retry starts the next attempt with the
 * attempt number the dialog was raised with; any other action does nothing. kind is kept as the
 * caller passes it; nothing reads it.
 */
public final class StateRetryCallback implements Function1<Object, Unit> {
    public final int retryCount;
    public final int kind;
    public final PurchaseFlow controller;

    public StateRetryCallback(int retryCount, int kind, PurchaseFlow purchaseFlow) {
        this.retryCount = retryCount;
        this.kind = kind;
        this.controller = purchaseFlow;
    }

    @Override
    public Unit invoke(Object action) {
        if (action == StateDialog.DialogAction.Retry) {
            MembershipViewModel viewModel = this.controller.viewModel;
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> RetryWithBackoffKt.retryWithBackoff(viewModel, this.retryCount, continuation));
        }
        return Unit.INSTANCE;
    }
}
