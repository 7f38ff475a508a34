/*
 * Binds a purchase section row. It holds a nested product list, its adapter and a header text, and
 * it routes clicks to one of two handlers. Product clicks carry a bundle to onClickPurchase, while
 * the header goes to onClickItemAboutDifferences with no argument.
 */
package app.membership.ui;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.membership.ui2.ProductActionHandler;
import app.membership.ui2.ProductEventHandler;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;



public final class PurchaseViewHolder extends RecyclerView.ViewHolder {

    public final ProductEventHandler onClickPurchase;
    public final ProductActionHandler onClickItemAboutDifferences;
    public final RecyclerView purchaseList;
    public final ProductAdapter purchaseAdapter;
    public final TextView headerText;

    public PurchaseViewHolder(View view, ProductEventHandler productEventHandler, ProductActionHandler productActionHandler) {
        super(view);
        // Both handlers are checked before any field is set, so a null one fails fast and names
        // the parameter.
        Intrinsics.checkNotNullParameter(productEventHandler, "onClickPurchase");
        Intrinsics.checkNotNullParameter(productActionHandler, "onClickItemAboutDifferences");
        this.onClickPurchase = productEventHandler;
        this.onClickItemAboutDifferences = productActionHandler;
        this.purchaseList = view.findViewById(R.id.purchase_list);
        // The adapter passes each clicked product's bundle straight to onClickPurchase and returns
        // Unit.INSTANCE as its result value.
        this.purchaseAdapter = new ProductAdapter(bundle -> {
            this.onClickPurchase.invoke(bundle);
            return Unit.INSTANCE;
        });
        // The header is looked up last. Nothing here attaches onHeaderClick to it; a caller must
        // do that.
        this.headerText = view.findViewById(R.id.header_text);
    }

    /** The header opens the notice about the differences between the items. */
    public final void onHeaderClick() {
        this.onClickItemAboutDifferences.invoke();
    }
}
