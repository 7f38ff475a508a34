/*
 * Shows a product's badge image with rounded corners, or hides itself. setCorner rebuilds the
 * Material shape so each corner gets its own rounded radius. setProduct picks the drawable from
 * the product's badge string in a ProductState. The view stays hidden when an upgrade is required
 * or the badge string matches none of the four known badge values.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import java.util.Objects;

import kr.co.sysavan.pinkfongid.membership.R;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.ui.ProductState;

public final class BadgeImageView extends ShapeableImageView implements CornerSizes {

    public BadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCorner(CornerSizes.Corner corner) {
        // toBuilder keeps the current shape settings and replaces only the four corners, each as a
        // rounded corner with the size the Corner gives for it.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, corner.getTopLeft())
                .setTopRightCorner(CornerFamily.ROUNDED, corner.getTopRight())
                .setBottomLeftCorner(CornerFamily.ROUNDED, corner.getBottomLeft())
                .setBottomRightCorner(CornerFamily.ROUNDED, corner.getBottomRight())
                .build());
    }

    public <T extends Product> void setProduct(ProductState<T> bundle) {
        setVisibility(bundle.isUpgradeRequired() ? View.GONE : View.VISIBLE);
        // Reading the visibility back means the badge lookup runs only when the upgrade check has
        // just made the view visible.
        if (getVisibility() == View.VISIBLE) {
            String badge = bundle.getProduct().getBadge();
            Integer ids;
            // Objects.equals accepts a null badge, which then matches no value and falls through
            // to the hidden branch.
            if (Objects.equals(badge, Product.Badge.Event.getValue())) {
                ids = R.drawable.badge_event;
            } else if (Objects.equals(badge, Product.Badge.Popular.getValue())) {
                ids = R.drawable.badge_popular;
            } else if (Objects.equals(badge, Product.Badge.Recommend.getValue())) {
                ids = R.drawable.badge_recommend;
            } else if (Objects.equals(badge, Product.Badge.Sale.getValue())) {
                ids = R.drawable.badge_sale;
            } else {
                ids = null;
            }
            if (ids != null) {
                setImageResource(ids);
            } else {
                // Unknown badge: hide the view
                setVisibility(View.GONE);
            }
        }
    }

}
