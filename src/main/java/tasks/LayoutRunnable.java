package tasks;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runnable posted after a layout pass. Kind 2 re-lays out a carousel whose size changed, so its
 * item sizes are worked out again for the new width and height.
 */
public final class LayoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LayoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 2) {
            ((RecyclerView.LayoutManager) this.target).requestLayout();
        }
    }
}
