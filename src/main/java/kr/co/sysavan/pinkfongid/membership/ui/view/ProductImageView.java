/*
 * Shows a product image with separately rounded corners, taken from either a drawable resource or
 * a URL loaded with Glide. Both setters apply the corner shape before setting the image.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import kr.co.sysavan.pinkfongid.membership.R;

public final class ProductImageView extends ShapeableImageView implements CornerSizes {

    public ProductImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerImageResource(@DrawableRes int resId, CornerSizes.Corner corner) {
        setCorner(corner);
        setImageResource(resId);
    }

    public void setCornerImageUrl(String url, CornerSizes.Corner corner) {
        setCorner(corner);
        // Glide shows the placeholder drawable until the URL image arrives, and loading into this
        // view replaces any earlier request for it.
        Glide.with(this).load(url).placeholder(R.drawable.img_soonga_domestic_product_membership)
                .into(this);
    }

    @Override
    public void setCorner(CornerSizes.Corner corner) {
        // Only the four corners change; toBuilder keeps the other shape settings of the current
        // model.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, corner.getTopLeft())
                .setTopRightCorner(CornerFamily.ROUNDED, corner.getTopRight())
                .setBottomLeftCorner(CornerFamily.ROUNDED, corner.getBottomLeft())
                .setBottomRightCorner(CornerFamily.ROUNDED, corner.getBottomRight())
                .build());
    }

}
