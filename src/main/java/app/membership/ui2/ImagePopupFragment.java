/*
 * Pages through a list of images in a ViewPager2, with indicator dots, a close button and an auto
 * slide timer, and logs the popup's entry and the first exposure of each image. The list arrives
 * as JSON in the "imageUrls" argument and is parsed in onCreate, where the adapter is also built.
 * onCreateView finds the views, onViewCreated builds the dots, page callback and timer, and
 * onResume attaches the adapter. PopupPageChangeCallback updates the dots and restarts the timer,
 * and onDestroyView cancels the timer and unregisters the callback.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.membership.ui.MultiTypeAdapter;
import app.auth.PidAuthManager;
import app.weblog.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Pair;
import listeners.ViewClickListener;
import com.google.gson.reflect.TypeToken;
import tasks.AutoScrollRunnable;
import androidx.lifecycle.ViewModelLazy;
import views.ViewUtils;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;

public final class ImagePopupFragment extends DialogFragment {
    public ViewPager2 viewPager;
    public LinearLayout indicatorArea;
    public ImageView closeBtn;
    public MultiTypeAdapter imageSliderAdapter;
    public List imageUrls;
    public final ViewModelLazy viewModelLazy;
    public final AutoScrollRunnable autoSlideRunnable;
    /**
     * Ids of images already logged as exposed. It is made once per fragment, so an image is logged
     * once even when the view is made again.
     */
    public final LinkedHashSet<String> exposedImageIds;
    /**
     * Held so onDestroyView can unregister the same callback that onViewCreated registered.
     */
    private PopupPageChangeCallback pageChangeCallback;

    public ImagePopupFragment() {
        // Same activity-scoped MembershipViewModel as the other membership screens; getter kinds
        // 0, 2 and 1 supply store, factory and extras.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MembershipViewModel.class),
                new PopupViewModelOwnerGetter(this, 0), new PopupViewModelOwnerGetter(this, 2),
                new PopupViewModelOwnerGetter(this, 1));
        this.autoSlideRunnable = new AutoScrollRunnable(11, this);
        this.exposedImageIds = new LinkedHashSet<>();
    }

    /**
     * Attaches the adapter made in onCreate to the pager made in onCreateView. Throws if either is
     * still null.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ViewPager2 viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        MultiTypeAdapter adapter = this.imageSliderAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageSliderAdapter");
            throw null;
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Logged before the empty-list check, so an entry event is recorded even when the popup
        // closes at once.
        AppLogger.INSTANCE.logEvent("click_btn", new Pair[]{new Pair("signin", PidAuthManager.cachedTimestamp),
                new Pair("purchased", ((MembershipViewModel) this.viewModelLazy.getValue()).purchased.getValue()),
                new Pair("subscribed", ((MembershipViewModel) this.viewModelLazy.getValue()).subscribed.getValue()),
                new Pair("btn", "mem_itr_pop_ent")});
        View imageView = this.closeBtn;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            throw null;
        }
        imageView.setOnClickListener(new ViewClickListener(6, this));
        List urls = this.imageUrls;
        if (urls == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrls");
            throw null;
        }
        // With no images, the popup is dismissed and no dots, page callback or auto slide are
        // set up.
        if (urls.isEmpty()) {
            dismiss();
            return;
        }
        List list = this.imageUrls;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrls");
            throw null;
        }
        // One indicator dot per image
        for (ImageUrl url : (List<ImageUrl>) list) {
            ViewGroup dotContainer = this.indicatorArea;
            if (dotContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("indicatorArea");
                throw null;
            }
            Context context = getContext();
            ImageView iv = new ImageView(context);
            // -2 is WRAP_CONTENT for both width and height.
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            float density = iv.getResources().getDisplayMetrics().density;
            float margin = 6;
            // The 6 dp margin is turned into pixels on each side: at density 2.0 that gives 12 px
            // at the start and 12 px at the end, with any fraction dropped by the int cast.
            lp.setMarginStart((int) (density * margin));
            lp.setMarginEnd((int) (iv.getResources().getDisplayMetrics().density * margin));
            iv.setLayoutParams(lp);
            // Every dot starts with the selected drawable; onPageSelected later gives each dot its
            // selected or unselected look.
            iv.setImageResource(R.drawable.page_indicator_selected);
            dotContainer.addView(iv);
        }
        ViewPager2 viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // Passing the root view lets the callback post and remove the same runnable on the same
        // view as below.
        PopupPageChangeCallback callback = new PopupPageChangeCallback(this, view);
        this.pageChangeCallback = callback;
        viewPager.registerOnPageChangeCallback(callback);
        // Start auto sliding after 5 seconds
        AutoScrollRunnable autoScrollRunnable = this.autoSlideRunnable;
        // Removing first keeps only one auto slide pending, even if onViewCreated runs again on the same view.
        view.removeCallbacks(autoScrollRunnable);
        view.postDelayed(autoScrollRunnable, 5000L);
    }

    @Override
    public final void onDestroyView() {
        View view = getView();
        if (view != null) {
            // The timer was posted on this root view, so it is removed here before the view goes
            // away and cannot fire after the view is destroyed.
            view.removeCallbacks(this.autoSlideRunnable);
        }
        // Both are set only when onViewCreated got past the empty-list check, so this is skipped
        // when the popup closed at once.
        if (this.viewPager != null && this.pageChangeCallback != null) {
            this.viewPager.unregisterOnPageChangeCallback(this.pageChangeCallback);
            this.pageChangeCallback = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The TypeToken subclass keeps the generic element type of the list for Gson at runtime.
        TypeToken typeToken = new ImageUrlListType();
        Gson gson = new Gson();
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        // getString gives null when the key is absent, and Gson returns null for null input, which
        // then throws below.
        List list = (List) gson.fromJson(arguments.getString("imageUrls"), typeToken.getType());
        this.imageUrls = list;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUrls");
            throw null;
        }
        // Built here before any view exists; onResume attaches it to the pager each time.
        this.imageSliderAdapter = new MultiTypeAdapter(list, this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View image_popup = layoutInflater.inflate(R.layout.fragment_image_popup, viewGroup, false);
        this.viewPager = image_popup.findViewById(R.id.image_slider);
        this.indicatorArea = image_popup.findViewById(R.id.indicator_area);
        ImageView imageView_popup = image_popup.findViewById(R.id.popup_close_btn);
        this.closeBtn = imageView_popup;
        if (imageView_popup != null) {
            ViewUtils.expandTouchArea(imageView_popup, 20);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            throw null;
        }
        return image_popup;
    }
}
