/*
 * Shows a product's original price with a strike-through line, or hides it while purchase is
 * restricted.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.ProductDetail;
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;

public final class OriginalPriceTextView extends AppCompatTextView {

    public OriginalPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginalPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends Product> void setProduct(ProductState<T> bundle) {
        int visibility;
        if (bundle.isPurchaseRestricted()) {
            // INVISIBLE keeps the price's width in the row, so the labels after it do not slide
            // toward the start.
            visibility = View.INVISIBLE;
        } else {
            ProductDetail detail = bundle.getProduct().getOriginalDetail();
            if (detail == null) {
                // A missing original detail or price returns before setVisibility and keeps the
                // text and visibility from the previous call; on first use inside
                // OriginalPriceArea, that visibility is GONE.
                return;
            }
            String price = detail.getPrice();
            if (price == null) {
                return;
            }
            setText(price);
            // Show the original price struck through
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            visibility = View.VISIBLE;
        }
        setVisibility(visibility);
    }

}
