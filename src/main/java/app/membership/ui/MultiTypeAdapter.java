/*
 * RecyclerView adapter that shows one of four row kinds, fixed once by which constructor runs.
 * Creating, counting and binding rows all switch on that same kind, so a holder made for one kind
 * is always bound by that kind's branch. Rows bind their data and attach click listeners that lead
 * back to the callback given to the constructor, except image rows, which load in a coroutine of
 * the popup fragment.
 */
package app.membership.ui;

import kr.co.sysavan.torveno123numbers.R;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import app.membership.ui2.ImageLoadCoroutine;
import app.membership.ui2.ImagePopupFragment;
import app.membership.ui2.ImageViewHolder;
import app.membership.ui2.ItemViewHolder;
import app.membership.ui2.PurchaseItem;
import app.ptv.product.ProductId;
import app.ptv.product.ProductViewHolder;
import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;
import kr.co.sysavan.pinkfongid.membership.data.Notice;

/** Adapter for several lists; {@link #viewType} selects which kind of item it shows. */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the constructor: 0 by the one-argument one, 1 by the byte one, 3 by the char one, 2
     * by the list-and-fragment one; every switch treats any value but 0, 1 and 2 as the product-id
     * kind.
     */
    public final int viewType;
    /**
     * The click function for kinds 0, 1 and 3, handed to each view holder; for kind 2 it is
     * instead the List of ImageUrl rows.
     */
    public final Object callback;
    /**
     * A row list that starts empty for kinds 0, 1 and 3; for kind 2 it is instead the
     * ImagePopupFragment.
     */
    public final Object items;

    public MultiTypeAdapter(Function1 callback) {
        super();
        this.viewType = 0;
        this.callback = callback;
        this.items = new ArrayList();
        if (!((Collection) this.items).isEmpty()) {
            ((ArrayList) this.items).clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes the same collection getItemCount measured: items for kinds 0, 1 and 3,
        // the URL list in callback for kind 2.
        switch (this.viewType) {
            case 0:
                NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
                Notice noticeItem = (Notice) ((ArrayList) this.items).get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noticeItem, "item");
                String text = noticeItem.getTitle();
                TextView title = noticeHolder.titleView;
                title.setText(text);
                // Title and thumbnail get fresh listeners on every bind, so a recycled holder
                // always reports the notice it now shows.
                title.setOnClickListener(new NoticeClickListener(noticeHolder, noticeItem, 0));
                NoticeClickListener noticeClickListener = new NoticeClickListener(noticeHolder, noticeItem, 1);
                noticeHolder.thumbnailView.setOnClickListener(noticeClickListener);
                // Flag 0 is the platform's legacy HTML mode, so tags in the notice body render as
                // styled text.
                Spanned spannedFromHtml = Html.fromHtml(noticeItem.getContent(), 0);
                noticeHolder.contentView.setText(spannedFromHtml);
                return;
            case 1:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                PurchaseItem purchaseItem = (PurchaseItem) ((ArrayList) this.items).get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(purchaseItem, "item");
                String str = purchaseItem.product;
                itemHolder.titleView.setText(str);
                boolean isSubscribed = purchaseItem.isSubscribed;
                // The price view shows an ownership label instead of a price: subscribed and bound
                // to the current id gives one label, subscribed but bound to another PID a second,
                // not subscribed a third.
                if (isSubscribed) {
                    str = purchaseItem.isBindingCurrentId ? "소유됨" : "타PID에 바인딩됨";
                } else if (!isSubscribed) {
                    str = "구매안됨";
                } else {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                itemHolder.priceView.setText(str);
                // Type 1 makes a click pass this PurchaseItem to the holder's onClick.
                ItemClickListener itemClickListener = new ItemClickListener(itemHolder, purchaseItem, 1);
                itemHolder.itemView.setOnClickListener(itemClickListener);
                return;
            case 2:
                ImageViewHolder imageItemViewHolder = (ImageViewHolder) holder;
                ImageUrl imageUrl = (ImageUrl) ((List) this.callback).get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageUrl, "url");
                // A holder without an image view skips the load and the row stays blank.
                if (imageItemViewHolder.imageView != null) {
                    ImagePopupFragment imagePopupFragment = imageItemViewHolder.fragment;
                    // The load runs in the popup fragment's lifecycleScope, so it is cancelled
                    // when that fragment's lifecycle is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(imagePopupFragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ImageLoadCoroutine(imageItemViewHolder, imageUrl, null));
                    return;
                }
                return;
            default:
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                ProductId productId = (ProductId) ((ArrayList) this.items).get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productId, "item");
                String str2 = productId.productId;
                productViewHolder.titleView.setText(str2);
                // Type 2 reaches ItemClickListener's default branch, which hands this ProductId to
                // the holder's onClick.
                ItemClickListener itemClickListener2 = new ItemClickListener(productViewHolder, productId, 2);
                productViewHolder.itemView.setOnClickListener(itemClickListener2);
                return;
        }
    }

    @Override
    public final int getItemCount() {
        int size;
        switch (this.viewType) {
            case 0:
                size = ((ArrayList) this.items).size();
                break;
            case 1:
                size = ((ArrayList) this.items).size();
                break;
            case 2:
                // Image kind counts the URL list kept in callback; an empty list shows no rows.
                size = ((List) this.callback).size();
                break;
            default:
                size = ((ArrayList) this.items).size();
                break;
        }
        return size;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // itemViewType is ignored; every holder this adapter makes is of the one kind set by
        // viewType.
        switch (this.viewType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is still passed so the layout's params resolve against it.
                View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_notice_item, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
                return new NoticeViewHolder(viewInflate, (Function1) this.callback);
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_owned_item, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                return new ItemViewHolder(view, (Function1) this.callback);
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                Context context = viewGroup.getContext();
                ImageView imageView = new ImageView(context);
                // -1 for both sizes is MATCH_PARENT, and FIT_XY then stretches the image over the
                // whole row regardless of its aspect ratio.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new ImageViewHolder(imageView, (ImagePopupFragment) this.items);
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View viewInflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ptv_product_item, viewGroup, false);
                kotlin.jvm.internal.Intrinsics.checkNotNull(viewInflate2);
                return new ProductViewHolder(viewInflate2, (Function1) this.callback);
        }
    }

    /**
     * The byte parameter only selects this constructor, kind 1; its value is never read.
     */
    public MultiTypeAdapter(Function1 singleArgCallback, byte b) {
        super();
        this.viewType = 1;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(singleArgCallback, "onClick");
        this.callback = singleArgCallback;
        this.items = new ArrayList();
    }

    /**
     * The char parameter only selects this constructor, kind 3; its value is never read.
     */
    public MultiTypeAdapter(Function1 singleArgCallback, char c) {
        super();
        this.viewType = 3;
        this.callback = singleArgCallback;
        this.items = new ArrayList();
    }

    /**
     * The given list itself is kept, not a copy, so later changes to it show only once the adapter
     * is notified.
     */
    public MultiTypeAdapter(List list, ImagePopupFragment imagePopupFragment) {
        super();
        this.viewType = 2;
        this.callback = list;
        this.items = imagePopupFragment;
    }
}
