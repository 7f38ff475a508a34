/*
 * Fills a container with notice entries built in code, one bold title and one description per
 * notice, followed by a white divider. setNotices clears the container first. It then shows a
 * placeholder image when there is no list, default notices created from the context when the list
 * is empty, and the given notices otherwise. The placeholder view is built once in the constructor
 * and reused on each call.
 */
package kr.co.sysavan.pinkfongid.membership.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.R;
import kr.co.sysavan.pinkfongid.membership.data.Notice;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

public final class NoticeArea extends LinearLayout {

    /**
     * Built once and re-added whenever setNotices gets null; removeAllViews detaches it first, so
     * adding it again does not fail as a view that already has a parent.
     */
    private final ImageView emptyView;

    public NoticeArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) UiExtensionsKt.dimensions(view, R.dimen.notice_no_item_height)
        ));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(R.drawable.img_membership_notice_no_item);
        emptyView = view;
    }

    private void addNoticeViews(List<Notice> notices) {
        for (Notice notice : notices) {
            TextView titleView = new TextView(getContext());
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // 27 dp of space above each title separates it from the entry before it; the
            // description below it gets 13 dp.
            titleParams.topMargin = UiExtensionsKt.dpToPx(titleView, 27);
            titleView.setLayoutParams(titleParams);
            // The single-argument setTextSize takes scaled pixels, so 16 and 14 follow the user's
            // font scale.
            titleView.setTextSize(16f);
            titleView.setText(notice.getTitle());
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.black));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setIncludeFontPadding(false);

            TextView descriptionView = new TextView(getContext());
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            descriptionParams.topMargin = UiExtensionsKt.dpToPx(descriptionView, 13);
            descriptionView.setLayoutParams(descriptionParams);
            descriptionView.setTextSize(14f);
            descriptionView.setText(notice.getDescription());
            descriptionView.setTextColor(ContextCompat.getColor(descriptionView.getContext(), R.color.black));
            // Adds 10 dp of extra space between description lines, converted to pixels for the
            // current display, with a multiplier of 1 so the base line height is unchanged.
            descriptionView.setLineSpacing(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, descriptionView.getResources().getDisplayMetrics()), 1f);
            descriptionView.setIncludeFontPadding(false);

            addView(titleView);
            addView(descriptionView);
        }

        // The divider is appended once after all entries, including when the default notices are
        // shown.
        View devider = new View(getContext());
        devider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) UiExtensionsKt.dimensions(devider, R.dimen.notice_divider_height)
        ));
        devider.setBackgroundColor(ContextCompat.getColor(devider.getContext(), R.color.white));
        addView(devider);
    }

    public final void setNotices(List<Notice> notices) {
        // Clearing first makes each call replace the previous notices rather than append to them.
        removeAllViews();
        if (notices == null) {
            addView(emptyView);
        } else {
            List<Notice> items = notices;
            if (notices.isEmpty()) {
                Notice.Companion companion = Notice.Companion;
                items = companion.createDefaultNotices(getContext());
            }
            addNoticeViews(items);
        }
    }
}
