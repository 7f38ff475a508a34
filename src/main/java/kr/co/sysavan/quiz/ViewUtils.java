package kr.co.sysavan.quiz;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** View helpers of the quiz dialog. */
final class ViewUtils {
    private ViewUtils() {
    }

    /** Widens the view's touch area by dp on every side, through its parent's touch delegate. */
    static void expandTouchArea(View view, int dp) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            int px = Math.round(dp * view.getResources().getDisplayMetrics().density);
            Rect area = new Rect();
            view.getHitRect(area);
            area.inset(-px, -px);
            parent.setTouchDelegate(new TouchDelegate(area, view));
        });
    }
}
