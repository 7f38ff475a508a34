/*
 * Lays out, in one centered horizontal row, a struck-through original price, a discount rate label
 * and a discount background image. The constructor builds all three children in code and starts
 * each as GONE, so nothing shows until setProduct runs. setProduct first uses the discount
 * calculation to decide whether the whole row is shown. Only then does it let each child set its
 * own visibility from the same ProductState.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import kr.co.sysavan.pinkfongid.membership.R;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

public final class OriginalPriceArea extends LinearLayout {

    /**
     * The children are created here rather than inflated, so their text size, color and margins
     * come from the resources applied in the constructor.
     */
    private final OriginalPriceTextView originalPriceView;
    private final DiscountRateTextView discountRateView;
    private final DiscountImageView discountImageView;

    public OriginalPriceArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginalPriceArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        OriginalPriceTextView priceView = new OriginalPriceTextView(context, null, 0);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The end margin separates the price from the rate label that follows it in the row.
        priceParams.setMarginEnd((int) UiExtensionsKt.dimensions(priceView, R.dimen.original_price_text_off_end_margin));
        priceView.setLayoutParams(priceParams);
        priceView.setIncludeFontPadding(false);
        priceView.setTextColor(ContextCompat.getColor(context, R.color.second_line_text_color_gray));
        priceView.setTextSize(UiExtensionsKt.dimensionsInSp(priceView, R.dimen.original_price_text_size));
        priceView.setGravity(Gravity.CENTER);
        priceView.setVisibility(View.GONE);
        originalPriceView = priceView;

        DiscountRateTextView rateView = new DiscountRateTextView(context, null, 0);
        LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rateParams.setMarginEnd((int) UiExtensionsKt.dimensions(rateView, R.dimen.original_price_text_off_rate_end_margin));
        rateView.setLayoutParams(rateParams);
        rateView.setIncludeFontPadding(false);
        rateView.setTextColor(ContextCompat.getColor(context, R.color.green));
        rateView.setTextSize(UiExtensionsKt.dimensionsInSp(rateView, R.dimen.original_price_text_off_rate_size));
        // Passing the current typeface with BOLD keeps its font family and only adds the bold
        // style.
        rateView.setTypeface(rateView.getTypeface(), Typeface.BOLD);
        rateView.setGravity(Gravity.CENTER);
        rateView.setVisibility(View.GONE);
        discountRateView = rateView;

        DiscountImageView imageView = new DiscountImageView(context, null, 0);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Centers this layout's children
        setGravity(Gravity.CENTER);
        // FIT_XY stretches the background drawable to the view's bounds without keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.bg_original_price_off);
        imageView.setVisibility(View.GONE);
        discountImageView = imageView;

        // The order of the addView calls fixes the start-to-end order of the row: price, rate,
        // then image.
        setOrientation(HORIZONTAL);
        addView(originalPriceView);
        addView(discountRateView);
        addView(discountImageView);
    }

    private void setChild(ProductState<?> bundle) {
        originalPriceView.setProduct(bundle);
        discountRateView.setProduct(bundle);
        discountImageView.setProduct(bundle);
    }

    public <T extends Product> void setProduct(ProductState<T> bundle) {
        int visibility = View.VISIBLE;
        // Interactive and Ptv states report a missing discount differently, as unknown or as
        // unavailable; either case, or a null final value, hides the row.
        if (bundle instanceof ProductState.InteractiveState) {
            ProductState.InteractiveState state = (ProductState.InteractiveState) bundle;
            if (state.calculateDiscount().isUnknown() || state.calculateDiscount().getFinal() == null) {
                // INVISIBLE rather than GONE keeps the row's space, so the surrounding layout does
                // not shift between products with and without a discount.
                visibility = View.INVISIBLE;
            }
        } else {
            ProductState.PtvState state = (ProductState.PtvState) bundle;
            if (state.calculateDiscount().isUnavailable() || state.calculateDiscount().getFinal() == null) {
                visibility = View.INVISIBLE;
            }
        }
        setVisibility(visibility);
        // Children are updated only when the row is shown; while it is INVISIBLE they keep
        // whatever they showed for the last product.
        if (getVisibility() == View.VISIBLE) {
            setChild(bundle);
        }
    }
}
