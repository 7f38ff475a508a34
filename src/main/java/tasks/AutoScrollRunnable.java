package tasks;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.membership.ui2.ImagePopupFragment;

/**
 * Runnable whose kind picks the target. Kind 11 is the auto slide of ImagePopupFragment: it moves
 * the pager one page on, back to the first after the last. PopupPageChangeCallback posts it again
 * when the pager comes to rest, so the slide repeats every 5000 ms.
 */
public final class AutoScrollRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public AutoScrollRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind != 11) {
            return;
        }
        ViewPager2 viewPager = ((ImagePopupFragment) this.target).viewPager;
        RecyclerView.Adapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }
}
