package app.membership.ui2;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.membership.ui.InteractiveProductState;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * LiveData observer of the membership screens. Kind 0 is ItemListFragment's owned items: the
 * adapter's list is replaced by the new PurchaseItem list (null empties it). Kinds 1 and 2 follow
 * the loading flag in ProductActivity (its progress bar) and ProductListFragment (its network
 * error view); kind 3 the PTV ProductActivity's; kind 4 fills ItemListFragment's owned items from
 * the page's rows.
 */
public final class MembershipObserver implements Observer<Object> {
    public final int kind;
    public final Object owner;

    public MembershipObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        if (this.kind == 1) {
            // ProductActivity's loading: the progress bar shows while the page or a purchase loads.
            android.widget.ProgressBar progressBar = ((kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity) this.owner).progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(Boolean.TRUE.equals(value) ? android.view.View.VISIBLE : android.view.View.GONE);
            }
            return;
        }
        if (this.kind == 3) {
            // The PTV ProductActivity's loading, as kind 1.
            android.widget.ProgressBar progressBar = ((kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductActivity) this.owner).progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(Boolean.TRUE.equals(value) ? android.view.View.VISIBLE : android.view.View.GONE);
            }
            return;
        }
        if (this.kind == 2) {
            // ProductListFragment's loading: a new load hides the network error view of a failed
            // one (a new failure shows it again through errorState).
            android.view.View errorView = ((ProductListFragment) this.owner).networkErrorView;
            if (Boolean.TRUE.equals(value) && errorView != null) {
                errorView.setVisibility(android.view.View.GONE);
            }
            return;
        }
        if (this.kind == 4) {
            // ItemListFragment's page rows: the page's nc-items with an in-app entry become its
            // owned items, as the left-out InteractiveFragment lists them ("???" for an
            // in-app entry without id). A null list leaves them as they are.
            if (value == null) {
                return;
            }
            ArrayList<PurchaseItem> owned = new ArrayList<>();
            for (Object row : (List) value) {
                Product.Interactive product = ((InteractiveProductState) row).product;
                InApp inApp = product.getInApp();
                if (product.isNcItem() && inApp != null) {
                    OwnedItem ownedItem = product.getOwnedItem();
                    owned.add(new PurchaseItem(inApp.getSku() != null ? inApp.getSku() : "???", product.getType(),
                            ownedItem != null ? ownedItem.getOriginPurchaseToken() : null, product.isSubscribed(), product.isBoundToCurrentId()));
                }
            }
            ((ItemListFragment) this.owner).getViewModel().ownedItems.setValue(owned);
            return;
        }
        if (this.kind != 0) {
            return;
        }
        ItemListFragment fragment = (ItemListFragment) this.owner;
        if (fragment.listAdapter == null) {
            return;
        }
        ArrayList items = (ArrayList) fragment.listAdapter.items;
        items.clear();
        if (value != null) {
            items.addAll((List) value);
        }
        fragment.listAdapter.notifyDataSetChanged();
    }
}
