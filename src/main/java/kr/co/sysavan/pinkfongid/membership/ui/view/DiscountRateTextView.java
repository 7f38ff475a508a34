/*
 * Displays a product's discount rate as a percent label, or hides itself when no discount percent
 * is known.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;

public final class DiscountRateTextView extends AppCompatTextView {

    public DiscountRateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountRateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends Product> void setProduct(ProductState<T> bundle) {
        Integer percent = bundle.getDiscountPercent();
        int visibility;
        // A null percent leaves the previous text untouched, but GONE hides it and frees its
        // space.
        if (percent == null) {
            visibility = View.GONE;
        } else {
            // For example, a percent of 15 becomes the text 15%.
            setText(percent + "%");
            visibility = View.VISIBLE;
        }
        setVisibility(visibility);
    }

}
