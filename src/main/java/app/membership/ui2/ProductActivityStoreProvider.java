/*
 * Produces what a ViewModelLazy in ProductActivity needs from that activity: the factory for kind
 * 0, the view model store for kind 1 and the creation extras for any other kind. This mapping
 * differs from PopupStoreProvider, so kind numbers cannot be swapped between the two.
 */
package app.membership.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

public final class ProductActivityStoreProvider extends Lambda implements Function0 {
    public final int kind;

    public final ProductActivity activity;

    public ProductActivityStoreProvider(ProductActivity productActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = productActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
