/*
 * Produces the host activity's view model store (kind 0), creation extras (kind 1) or factory (any
 * other kind) for the popup's ViewModelLazy, so the popup shares the activity's view model;
 * requireActivity throws if the fragment is not attached.
 */
package app.membership.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PopupStoreProvider extends Lambda implements Function0 {
    public final int kind;

    public final SignInPopupFragment fragment;

    public PopupStoreProvider(SignInPopupFragment signInPopupFragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = signInPopupFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.requireActivity().getViewModelStore();
            case 1:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
