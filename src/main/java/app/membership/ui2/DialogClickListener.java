/*
 * Handles a dialog button and picks its meaning by the kind number; owner and target are untyped
 * and are cast differently for each kind. Kind 0 consumes a purchase chosen in ItemListFragment.
 * Kind 1 launches a dq1 that carries a denial message, and any other kind calls a on a cs1 with a
 * cancel message. Each kind must be paired with matching owner and target types, or the casts
 * throw ClassCastException.
 */
package app.membership.ui2;

import ads_mobile_sdk.cs1;
import ads_mobile_sdk.dq1;
import ads_mobile_sdk.fq1;
import ads_mobile_sdk.tx0;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import billing.MembershipRepository;
import coroutines.Launcher;
import shared.Companion;
import util.ToastUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DialogClickListener(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                {
                    // Consume the selected purchase
                    PurchaseItem item = (PurchaseItem) owner;
                    // The product "???" marks an item with no product; such an item only gets a
                    // toast and is not consumed.
                    boolean isMissingProduct = item.product.equals("???");
                    ItemListFragment fragment = (ItemListFragment) target;
                    if (isMissingProduct) {
                        ToastUtils.show(fragment.J(), "PRODUCT IS NULL!!!!");
                    } else {
                        MembershipViewModel viewModel = fragment.getViewModel();
                        String product = item.product;
                        // Consumption runs only when billing is a MembershipRepository. isLoading
                        // is raised first, and the task runs in viewModelScope, so it is cancelled
                        // if the view model is cleared.
                        if (viewModel.billing instanceof MembershipRepository) {
                            viewModel.isLoading.setValue(Boolean.TRUE);
                            Launcher.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new ProductConsumeTask(viewModel, product, null), 3);
                        } else {
                            viewModel.toastMessage.setValue("\uc544\ub9c8\uc874\uc740 \uc9c0\uc6d0\uc548\ud574\uc5ec \u314e\u314e");
                        }
                    }
                    // Runs in every kind-0 case, before any consumption finishes, and the dialog
                    // is closed right after.
                    fragment.getViewModel().refresh();
                    dialogInterface.dismiss();
                    return;
                }
            case 1:
                {
                    fq1 request = (fq1) owner;
                    dq1 denial = new dq1(request, (tx0) target, "Operation denied by user.", null);
                    // The denial is launched through Launcher on the request's d field; no dismiss
                    // is called for this kind.
                    Launcher.launch(request.d, null, null, denial, 3);
                    return;
                }
            default:
                {
                    Companion companion = cs1.i_2;
                    ((cs1) owner).a("User canceled the download.", (tx0) target, false);
                    return;
                }
        }
    }
}
