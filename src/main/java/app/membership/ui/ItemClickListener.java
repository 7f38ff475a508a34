/*
 * One click listener class for three row kinds: type picks which holder and item casts apply, and
 * a click hands the item bound at creation to that holder's own callback.
 */
package app.membership.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import app.membership.ui2.ItemViewHolder;
import app.membership.ui2.PurchaseItem;
import app.ptv.product.ProductId;
import app.ptv.product.ProductViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final Object item;

    public ItemClickListener(RecyclerView.ViewHolder viewHolder, Object item, int type) {
        this.type = type;
        this.holder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 expects this package's ProductViewHolder with a ProductState, 1 an ItemViewHolder
        // with a PurchaseItem, and any other value the ptv ProductViewHolder with a ProductId; a
        // mismatched pair throws ClassCastException only when the row is clicked.
        switch (this.type) {
            case 0:
                // Written with its full name because the imported ProductViewHolder is the ptv one
                // used by the default branch.
                app.membership.ui.ProductViewHolder productStateViewHolder = (app.membership.ui.ProductViewHolder) this.holder;
                productStateViewHolder.getOnClickPurchase().invoke((ProductState) this.item);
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
                break;
        }
    }
}
