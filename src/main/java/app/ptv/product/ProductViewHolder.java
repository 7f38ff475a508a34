/*
 * Holds the title view and the click callback for one PTV product row.
 */
package app.ptv.product;

import kr.co.sysavan.torveno123numbers.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public final kotlin.jvm.functions.Function1 onClick;
    public final TextView titleView;

    /**
     * onClick is passed to Intrinsics.checkNotNullParameter before any field is assigned.
     */
    public ProductViewHolder(View itemView, kotlin.jvm.functions.Function1 onClick) {
        super(itemView);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
        // findViewById returns null when the row layout lacks this id, and titleView then stays
        // null.
        titleView = itemView.findViewById(R.id.ptv_product_title);
    }
}
