/*
 * Returns one ViewModelLazy input from the image popup's activity: kind 0 gives the
 * ViewModelStore, kind 1 the default creation extras and any other kind the default factory. It
 * runs only on the first read of the view model, and requireActivity throws before the fragment is
 * attached.
 */
package app.membership.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PopupViewModelOwnerGetter extends Lambda implements Function0 {
    public final int kind;
    public final ImagePopupFragment fragment;

    public PopupViewModelOwnerGetter(ImagePopupFragment imagePopupFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = imagePopupFragment;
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
