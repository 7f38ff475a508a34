package widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout state of a sliding panel that LayoutChangeListener (default kind) keeps up to date:
 * expanded turns true when firstView, the header and footer, and two rows of secondView no longer
 * fit into the container. SlideRunnable reports each change to the callbacks below.
 */
public class SlideBehavior {
    public final View container;
    public final View firstView;
    public final View secondView;
    public final View headerView;
    public final View footerView;
    public boolean expanded;
    /** Called with SlideRunnable's kind: 1 the state flipped, 2 the width changed while collapsed. */
    public Runnable onExpandedChanged;
    public Runnable onWidthChanged;

    public SlideBehavior(View container, View firstView, View secondView, View headerView, View footerView) {
        this.container = container;
        this.firstView = firstView;
        this.secondView = secondView;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    /** The width of view with its start and end margins; 0 for no view. */
    public static int measureWidth(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            width += margins.getMarginStart() + margins.getMarginEnd();
        }
        return width;
    }
}
