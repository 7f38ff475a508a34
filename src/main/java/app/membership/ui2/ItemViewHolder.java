/*
 * Row holder for an item list entry. It looks up its title and price TextViews once at
 * construction, so binding does not search the view tree again. It keeps the root view and a
 * one-argument click callback, and the callback must be non-null.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final Function1 onClick;
    public final TextView titleView, priceView;

    public ItemViewHolder(View view, Function1 onClick) {
        super(view);
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.rootView = view;
        this.onClick = onClick;
        this.titleView = view.findViewById(R.id.item_title);
        this.priceView = view.findViewById(R.id.item_price);
    }
}
