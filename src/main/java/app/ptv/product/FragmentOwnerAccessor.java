/*
 * Works as a no-argument Kotlin function that, on each call, reads one view model source from the
 * activity now hosting a given PtvPurchaseFragment, with index choosing which.
 */
package app.ptv.product;

public final class FragmentOwnerAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final PtvPurchaseFragment owner;

    public FragmentOwnerAccessor(PtvPurchaseFragment ptvPurchaseFragment, int i) {
        super(0);
        this.index = i;
        owner = ptvPurchaseFragment;
    }

    @Override
    public final Object invoke() {
        PtvPurchaseFragment ptvPurchaseFragment = owner;
        // Index 0 yields the ViewModelStore, 1 the default creation extras, and any other value
        // the default factory; requireActivity throws while the fragment is detached.
        switch (this.index) {
            case 0:
                return ptvPurchaseFragment.requireActivity().getViewModelStore();
            case 1:
                return ptvPurchaseFragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                return ptvPurchaseFragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
