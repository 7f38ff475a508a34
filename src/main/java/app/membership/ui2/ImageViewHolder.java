/*
 * Holds one page of the image popup: the ImageView that is shown and the popup fragment, which
 * ImageLoadCoroutine passes to Glide so loads follow that fragment's lifecycle. The fragment must
 * be non-null.
 */
package app.membership.ui2;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImagePopupFragment fragment;

    public ImageViewHolder(ImageView imageView2, ImagePopupFragment imagePopupFragment) {
        super(imageView2);
        Intrinsics.checkNotNullParameter(imagePopupFragment, "fragment");
        this.imageView = imageView2;
        this.fragment = imagePopupFragment;
    }
}
