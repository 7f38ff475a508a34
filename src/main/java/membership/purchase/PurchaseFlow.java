/*
 * Binds a membership view model's LiveData streams to one activity: each observe method registers
 * an observer with the activity as lifecycle owner, so delivery follows the activity's lifecycle,
 * and routes values to a handler of a fixed kind. The handler objects are new on each call, and
 * PurchaseActionHandler and PurchaseObserver keep Object's equals, so calling one of those methods
 * twice adds a second observer and each value is then handled twice.
 */
package membership.purchase;

import app.membership.ui.BaseActivity;
import app.membership.ui2.MembershipViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseFlow {
    public final BaseActivity activity;
    public final MembershipViewModel viewModel;

    public PurchaseFlow(BaseActivity baseActivity, MembershipViewModel membershipViewModel) {
        // Only the view model is null-checked; the activity is stored as given.
        Intrinsics.checkNotNullParameter(membershipViewModel, "viewModel");
        this.activity = baseActivity;
        this.viewModel = membershipViewModel;
    }

    public final void observeErrorMessages() {
        this.viewModel.errorMessages.observe(this.activity, new FunctionObserver(new PurchaseActionHandler(this, 2), 0));
    }

    public final void observeProductPurchase() {
        this.viewModel.productPurchase.observe(this.activity, new PurchaseObserver(this, 0));
    }

    /** A product that can be bought as it is: the grown-ups gate, then the purchase. */
    public final void observeBundleSelection() {
        // Kind 1 is used so ObserverWrapper skips its SwitchingCallback cast for this callback.
        this.viewModel.bundleSelectedEvent.observe(this.activity, new ObserverWrapper(new collections.SingleArgCallback(6, this), 1));
    }

    public final void observeProductSelection() {
        this.viewModel.selectedProduct.observe(this.activity, new FunctionObserver(new PurchaseActionHandler(this, 4), 0));
    }

    public final void observeRetryOver() {
        this.viewModel.retryFailure.observe(this.activity, new PurchaseObserver(this, 2));
    }

    public final void observeStateDialogs() {
        this.viewModel.retryPending.observe(this.activity, new FunctionObserver(new PurchaseActionHandler(this, 3), 0));
    }

    public final void observeStateErrors() {
        this.viewModel.stateErrors.observe(this.activity, new PurchaseObserver(this, 1));
    }

    public final void observeToastMessages() {
        this.viewModel.toastMessages.observe(this.activity, new FunctionObserver(new PurchaseActionHandler(this, 5), 0));
    }
}
