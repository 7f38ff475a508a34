/*
 * Outline provider for a ShapeableImageView. It does nothing until the view's l field is set. On
 * first use it builds a j from l into the view's k, then sizes k to the view's e rectangle rounded
 * to whole pixels and copies k's outline.
 */
package shape;

import B4.j;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class OutlineProvider extends ViewOutlineProvider {
    /**
     * A single Rect reused for every call, so no bounds object is allocated per outline query.
     */
    public final Rect bounds = new Rect();
    public final ShapeableImageView view;

    public OutlineProvider(ShapeableImageView shapeableImageView) {
        this.view = shapeableImageView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.view;
        if (shapeableImageView.l == null) {
            return;
        }
        if (shapeableImageView.k == null) {
            // k is built once and kept on the view, so later calls reuse it instead of rebuilding
            // from l.
            shapeableImageView.k = new j(shapeableImageView.l);
        }
        shapeableImageView.e.round(this.bounds);
        shapeableImageView.k.setBounds(this.bounds);
        shapeableImageView.k.getOutline(outline);
    }
}
