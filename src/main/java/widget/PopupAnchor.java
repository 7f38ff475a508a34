package widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A view that anchors a popup above its right edge (LayoutChangeListener kind 2 moves the popup
 * when the anchor is resized). offset is the gap in px between anchor and popup.
 */
public class PopupAnchor extends View {
    public final PopupWindow popup;
    public int offset;

    public PopupAnchor(Context context, PopupWindow popup, int offset) {
        super(context);
        this.popup = popup;
        this.offset = offset;
    }

    /** Measures the popup's content again, so an update uses its current size. */
    public void realignPopup() {
        View content = this.popup.getContentView();
        if (content != null) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }
}
