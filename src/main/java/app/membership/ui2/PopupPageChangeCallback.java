/*
 * Reacts to page changes in ImagePopupFragment's slider. It pauses the auto slide while the user
 * drags and restarts the 5 second delay when scrolling stops. It also re-marks the indicator dots
 * for the selected page and logs an exposure event the first time each image id is shown. It
 * shares the popup's autoSlideRunnable, indicatorArea, imageUrls and exposedImageIds, and posts on
 * the popup's root view so that removals cancel the same runnable.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.auth.PidAuthManager;
import app.weblog.AppLogger;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import androidx.viewpager2.widget.ViewPager2;
import tasks.AutoScrollRunnable;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;

public final class PopupPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ImagePopupFragment owner;
    public final View view;

    public PopupPageChangeCallback(ImagePopupFragment imagePopupFragment, View view) {
        this.owner = imagePopupFragment;
        this.view = view;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        ImagePopupFragment imagePopupFragment = this.owner;
        View view = this.view;
        // 0 is ViewPager2's idle state and 1 is dragging; the settling state, 2, leaves the timer
        // as it is.
        if (state == 0) {
            // Idle again: restart the auto slide timer
            AutoScrollRunnable autoScrollRunnable = imagePopupFragment.autoSlideRunnable;
            view.removeCallbacks(autoScrollRunnable);
            view.postDelayed(autoScrollRunnable, 5000L);
        } else if (state == 1) {
            view.removeCallbacks(imagePopupFragment.autoSlideRunnable);
        }
    }

    @Override
    public final void onPageSelected(int selected) {
        ImagePopupFragment popup = this.owner;
        ViewGroup indicatorArea = popup.indicatorArea;
        if (indicatorArea == null) {
            Intrinsics.throwUninitializedPropertyAccessException("indicatorArea");
            throw null;
        }
        int position = 0;
        int childIndex = 0;
        // Walks every child of the dot row with a running position. With 3 dots and page 1
        // selected, dots 0 and 2 get the unselected drawable and dot 1 the selected one.
        while (childIndex < indicatorArea.getChildCount()) {
            int nextIndex = childIndex + 1;
            View childAt = indicatorArea.getChildAt(childIndex);
            if (childAt == null) {
                throw new IndexOutOfBoundsException();
            }
            int nextPosition = position + 1;
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // A child that is not an ImageView still advances the position but keeps its look.
            if (childAt instanceof ImageView) {
                int resId = position == selected ? R.drawable.page_indicator_selected : R.drawable.page_indicator_unselected;
                ((ImageView) childAt).setImageResource(resId);
            }
            childIndex = nextIndex;
            position = nextPosition;
        }
        List imageUrls = popup.imageUrls;
        if (imageUrls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrls");
            throw null;
        }
        // The selected page index is used as the index into imageUrls.
        String id = ((ImageUrl) imageUrls.get(selected)).getId();
        // Log each image only the first time it is shown
        if (!popup.exposedImageIds.contains(id)) {
            // The set is never cleared here, so swiping back to an image logs nothing more.
            popup.exposedImageIds.add(id);
            AppLogger.INSTANCE.logEvent("exposed_popup", new Pair[]{new Pair("signin", PidAuthManager.cachedTimestamp),
                    new Pair("purchased", ((MembershipViewModel) popup.viewModelLazy.getValue()).purchased.getValue()),
                    new Pair("subscribed", ((MembershipViewModel) popup.viewModelLazy.getValue()).subscribed.getValue()),
                    new Pair("popup", "mem_itr_pop"),
                    new Pair("image_id", id)});
        }
    }
}
