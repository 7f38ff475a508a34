/*
 * Reacts to a view's bounds changing in one of four ways, chosen by the type code fixed at
 * construction, with target cast to the object that branch needs. Type 0 shows or hides a settings
 * row's trailing icon, depending on whether its spacers, margins and visible badge fit the new
 * width. Types 1 and 2 act only when width or height changed: 1 posts a carousel task, and 2
 * realigns and repositions a popup that is showing. Any other type recomputes a slide behavior's
 * expanded flag from measured view sizes and posts follow-up work to the view's queue.
 */
package app.membership.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.carousel.CarouselLayoutManager;

import kr.co.sysavan.torveno123numbers.R;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    /**
     * Selects the branch; target must match it, or the cast in that branch throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public LayoutChangeListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int markTextTotalWidth;
        boolean isExpanded;
        switch (this.type) {
            case 0:
                SettingsViewHolder settingsViewHolder = (SettingsViewHolder) this.target;
                Resources resources = settingsViewHolder.itemView.getResources();
                int outerMargin = resources.getDimensionPixelSize(R.dimen.settings_row_outer_margin);
                int innerMargin = resources.getDimensionPixelSize(R.dimen.settings_row_inner_margin);
                // The width counts both outer margins, the left spacer and one inner margin. With
                // outer 16, inner 8 and a left spacer of 40, this gives 16+40+8+16 = 80.
                int width = outerMargin + settingsViewHolder.leftSpacer.getWidth() + innerMargin + outerMargin;
                int spacersWidth = settingsViewHolder.rightSpacer.getWidth() + width;
                View badgeView = settingsViewHolder.badgeText;
                // A visibility of 0 is View.VISIBLE. A visible badge adds its own width, one inner
                // margin and two outer margins. With a right spacer of 24 and a badge of 50, the
                // total is 50 + 104 + 8 + 16 + 16 = 194.
                if (badgeView.getVisibility() == 0) {
                    markTextTotalWidth = badgeView.getWidth() + spacersWidth + innerMargin + outerMargin + outerMargin;
                } else {
                    markTextTotalWidth = spacersWidth;
                }
                // The trailing icon is hidden when the row content no longer fits.
                View trailingView = settingsViewHolder.trailingIcon;
                // The icon shows only when the total fits in the new row width.
                int visibility = View.GONE;
                // Here right - left is the container's new width. For the 194 above, a width of
                // 180 hides the icon and a width of 200 shows it.
                if (markTextTotalWidth <= right - left) {
                    visibility = View.VISIBLE;
                }
                if (trailingView.getVisibility() != visibility) {
                    trailingView.setVisibility(visibility);
                    break;
                }
                break;
    
            case 1:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                // True only when the width or height differs from the old bounds, so a move that
                // keeps the same size posts nothing.
                if ((right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) ? false : true) {
                    // Posting defers the carousel work until after the current layout pass,
                    // instead of running it inside the callback.
                    view.post(new tasks.LayoutRunnable(2, carouselLayoutManager));
                    break;
                }
                break;
    
            case 2:
                widget.PopupAnchor popupAnchor = (widget.PopupAnchor) this.target;
                popupAnchor.getClass();
                if ((right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) ? false : true) {
                    PopupWindow popupWindow = popupAnchor.popup;
                    // A hidden popup is left alone even if the anchor resized.
                    if (!popupWindow.isShowing()) break;
                    popupAnchor.realignPopup();
                    // The x offset right-aligns the popup to the anchor, inset by offset. The y
                    // offset raises the popup by its own height plus offset. The -1 sizes keep the
                    // popup's current width and height. With an anchor 300 wide, a popup 200 by 80
                    // and offset 10, the result is x = 90 and y = -90.
                    popupWindow.update(view, (popupAnchor.getWidth() - popupWindow.getWidth()) - popupAnchor.offset, -popupWindow.getHeight() - popupAnchor.offset, -1, -1);
                    break;
                }
                break;
    
            default:
                widget.SlideBehavior slideBehavior = (widget.SlideBehavior) this.target;
                View container = slideBehavior.container;
                int innerWidth = container.getWidth() - container.getPaddingLeft();
                // Despite its name, this holds the container's content width: width minus both
                // horizontal paddings. For example, 400 - 16 - 16 = 368.
                int paddingRight = innerWidth - container.getPaddingRight();
                int height = container.getHeight() - container.getPaddingBottom();
                // Likewise, this is the content height: height minus both vertical paddings.
                int paddingTop = height - container.getPaddingTop();
                View firstView = slideBehavior.firstView;
                int measureWidth = widget.SlideBehavior.measureWidth(firstView);
                // A missing firstView counts as 0 padding, so its content width is just the
                // measured width.
                int horizontalPadding = firstView == null ? 0 : firstView.getPaddingRight() + firstView.getPaddingLeft();
                int firstContentWidth = measureWidth - horizontalPadding;
                if (firstView == null) {
                    markTextTotalWidth = 0;
                } else {
                    // markTextTotalWidth is reused here for firstView's height, including the top
                    // and bottom margins when the layout params carry margins.
                    markTextTotalWidth = firstView.getHeight();
                    ViewGroup.LayoutParams layoutParams = firstView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        markTextTotalWidth += marginLayoutParams.bottomMargin + marginLayoutParams.topMargin;
                    }
                }
                int paddingBottom = firstView == null ? 0 : firstView.getPaddingBottom() + firstView.getPaddingTop();
                // The first view's vertical padding is subtracted, for example 160 - 10 = 150.
                int firstContentHeight = markTextTotalWidth - paddingBottom;
                int sideWidth = widget.SlideBehavior.measureWidth(slideBehavior.headerView) + widget.SlideBehavior.measureWidth(slideBehavior.footerView);
                // max is the wider of the first view's content and the header plus footer widths
                // together.
                int max = Math.max(firstContentWidth, sideWidth);
                View secondView = slideBehavior.secondView;
                if (secondView == null) {
                    markTextTotalWidth = 0;
                } else {
                    // markTextTotalWidth is reused again, now for secondView's height with
                    // margins, or 0 when it is absent.
                    markTextTotalWidth = secondView.getHeight();
                    ViewGroup.LayoutParams secondLayoutParams = secondView.getLayoutParams();
                    if (secondLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams secondMarginLayoutParams = (ViewGroup.MarginLayoutParams) secondLayoutParams;
                        markTextTotalWidth += secondMarginLayoutParams.bottomMargin + secondMarginLayoutParams.topMargin;
                    }
                }
                // Switches the layout when the content no longer fits into the container.
                if (paddingRight > max && paddingTop > (markTextTotalWidth * 2) + firstContentHeight) {
                    isExpanded = false;
                } else {
                    isExpanded = true;
                }
                // expanded ends up false only when the content width strictly exceeds max and the
                // content height strictly exceeds twice the second view's height plus
                // firstContentHeight. For example, with width 368 > 300 and height 500 > 2*100 +
                // 150 = 350, expanded is false. If either test fails, expanded is true.
                if (slideBehavior.expanded != isExpanded) {
                    slideBehavior.expanded = isExpanded;
                    // Mode 1 is posted only when the flag actually flips, so repeated layouts with
                    // the same result queue nothing.
                    view.post(new widget.SlideRunnable(slideBehavior, 1));
                }
                int widthChanged = 0;
                if (right - left != oldRight - oldLeft) {
                    widthChanged = 1;
                }
                // This reads the flag just updated above, so a width change posts mode 2 only
                // while the new state is not expanded.
                if (widthChanged != 0 && !slideBehavior.expanded) {
                    view.post(new widget.SlideRunnable(slideBehavior, 2));
                    break;
                }
                break;
        }
    }
}
