package app.membership.ui;

import D1.j0_2;

import android.view.View;

import app.membership.ui2.ItemViewHolder;
import app.membership.ui2.PurchaseItem;
import app.ptv.product.ProductId;
import app.ptv.product.ProductViewHolder;

/**
 * type picks the holder and item pairing: 0 needs ProductStateViewHolder with ProductState, 1
 * ItemViewHolder with PurchaseItem, anything else ProductViewHolder with ProductId. A mismatch
 * fails only at click time, as a ClassCastException.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final j0_2 holder;
    public final Object item;

    public ItemClickListener(j0_2 viewHolder, Object item, int type) {
        this.type = type;
        this.holder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ProductStateViewHolder productStateViewHolder = (ProductStateViewHolder) this.holder;
                productStateViewHolder.onClickPurchase.invoke((ProductState) this.item);
                break;
            case 1:
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.holder;
                PurchaseItem purchaseItem = (PurchaseItem) this.item;
                itemViewHolder.onClick.invoke(purchaseItem);
                break;
            default:
                ProductViewHolder productViewHolder = (ProductViewHolder) this.holder;
                ProductId productId = (ProductId) this.item;
                productViewHolder.onClick.invoke(productId);
                throw null;
        }
    }
}
