/*
 * Binds one banner row of a RecyclerView: it keeps the row's banner container and passes a click
 * on to the handler given at construction.
 */
package app.membership.ui;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;
import android.widget.LinearLayout;

import app.membership.ui2.ProductActionHandler;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {

    public final ProductActionHandler onClickBanner;
    public final LinearLayout bannerContainer;

    public BannerViewHolder(View view, ProductActionHandler productActionHandler) {
        super(view);
        // A null handler fails here, naming the parameter, before any field is set.
        Intrinsics.checkNotNullParameter(productActionHandler, "onClickBanner");
        this.onClickBanner = productActionHandler;
        this.bannerContainer = view.findViewById(R.id.banner_container);
    }

    /**
     * Nothing in this class registers this method as a listener; a caller must invoke it.
     */
    public final void onBannerClick() {
        this.onClickBanner.invoke();
    }
}
