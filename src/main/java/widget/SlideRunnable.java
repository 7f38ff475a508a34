package widget;

/**
 * Posted by LayoutChangeListener after a layout pass: kind 1 reports a flipped expanded state,
 * kind 2 a width change while collapsed, to the callbacks of the SlideBehavior.
 */
public final class SlideRunnable implements Runnable {
    public final SlideBehavior behavior;
    public final int kind;

    public SlideRunnable(SlideBehavior behavior, int kind) {
        this.behavior = behavior;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Runnable callback = this.kind == 1 ? this.behavior.onExpandedChanged : this.behavior.onWidthChanged;
        if (callback != null) {
            callback.run();
        }
    }
}
