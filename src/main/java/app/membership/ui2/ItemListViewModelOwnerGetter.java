package app.membership.ui2;

import functions.Function0;
import internal.Lambda;

/**
 * Supplies MembershipViewModel lookup parts from the object returned by I(). Kind 0 gives the
 * store, 1 the creation extras, and any other kind the factory.
 */
public final class ItemListViewModelOwnerGetter extends Lambda implements Function0 {
    public final int kind;
    public final ItemListFragment fragment;

    public ItemListViewModelOwnerGetter(ItemListFragment itemListFragment, int kind) {
        this.kind = kind;
        this.fragment = itemListFragment;
        super(0);
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.I().getViewModelStore();
            case 1:
                return this.fragment.I().getDefaultViewModelCreationExtras();
            default:
                return this.fragment.I().getDefaultViewModelProviderFactory();
        }
    }
}
