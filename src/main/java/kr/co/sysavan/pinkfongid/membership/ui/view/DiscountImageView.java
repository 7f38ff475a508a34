/*
 * Shows the discount background image only while the ProductState carries a discount percent, and
 * hides it with GONE, taking no layout space, when the percent is null; OriginalPriceArea sets the
 * image itself.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;

public final class DiscountImageView extends AppCompatImageView {

    public DiscountImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends Product> void setProduct(ProductState<T> bundle) {
        setVisibility(bundle.getDiscountPercent() == null ? View.GONE : View.VISIBLE);
    }

}
