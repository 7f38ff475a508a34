package views;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** View helpers of the membership popups. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Widens the touch area of a small view (a close button) by dp on every side, through a
     * TouchDelegate on its parent once the parent is laid out.
     */
    public static void expandTouchArea(View view, int dp) {
        Object parent = view.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        View parentView = (View) parent;
        parentView.post(() -> {
            int px = (int) (dp * view.getResources().getDisplayMetrics().density);
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.inset(-px, -px);
            parentView.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
