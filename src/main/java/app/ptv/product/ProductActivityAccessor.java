/*
 * Works as a no-argument Kotlin function that returns one of a ProductActivity's own view model
 * sources, chosen by index at each call.
 */
package app.ptv.product;

import kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductActivity;

public final class ProductActivityAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final ProductActivity activity;

    public ProductActivityAccessor(ProductActivity productActivity, int i) {
        super(0);
        this.index = i;
        activity = productActivity;
    }

    @Override
    public final Object invoke() {
        ProductActivity productActivity = activity;
        // Unlike the fragment accessors, index 0 yields the default factory and 1 the
        // ViewModelStore; any other value yields the default creation extras.
        switch (this.index) {
            case 0:
                return productActivity.getDefaultViewModelProviderFactory();
            case 1:
                return productActivity.getViewModelStore();
            default:
                return productActivity.getDefaultViewModelCreationExtras();
        }
    }
}
