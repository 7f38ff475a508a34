package app.ptv.product;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final B6.a_2 onClick;
    public final TextView titleView;

    /**
     * onClick is passed to P6.i.e before any field is assigned.
     */
    public ProductViewHolder(View itemView, B6.a_2 onClick) {
        super(itemView);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.itemView = itemView;
        this.onClick = onClick;
        // If itemView has no view with this id, titleView stays null.
        titleView = itemView.findViewById(2131362339);
    }
}
