/*
 * Shows PTV product rows in a RecyclerView. setItems swaps the whole list and redraws it. Each
 * holder is inflated from layout_ptv_product_item with the adapter's one shared callback, and
 * binding writes the product title.
 */
package app.ptv.product;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kr.co.sysavan.torveno123numbers.R;

/** The PTV product list: a title row per PtvProductState; a tap hands the row to onClick. */
public final class PtvProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    public final ArrayList<PtvProductState> items = new ArrayList<>();
    public final Function1 onClick;

    public PtvProductAdapter(Function1 onClick) {
        this.onClick = onClick;
    }

    /**
     * Copies the given rows into the adapter's own list, so null empties it, and later changes to
     * the caller's list stay unseen until the next call.
     */
    public final void setItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ptv_product_item, parent, false), onClick);
    }

    @Override
    public final void onBindViewHolder(ProductViewHolder holder, int position) {
        PtvProductState row = items.get(position);
        holder.titleView.setText(row.product.getTitle());
        // The listener captures the row bound here, and a later rebind replaces it with one for
        // the new row.
        holder.itemView.setOnClickListener(v -> holder.onClick.invoke(row));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
