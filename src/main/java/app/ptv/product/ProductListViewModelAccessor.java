package app.ptv.product;

/**
 * Index selects a lookup on owner.I(): 0 is the store, 1 the creation extras and any other value
 * the default factory.
 */
public final class ProductListViewModelAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final ProductListFragment owner;

    public ProductListViewModelAccessor(ProductListFragment productListFragment, int i) {
        super(0);
        this.index = i;
        owner = productListFragment;
    }

    @Override
    public final Object invoke() {
        ProductListFragment productListFragment = owner;
        switch (this.index) {
            case 0:
                return productListFragment.requireActivity().getViewModelStore();
            case 1:
                return productListFragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                return productListFragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
