package listeners;

import android.view.View;

import app.membership.ui.NoticeViewHolder;
import app.membership.ui2.ConfirmDialogFragment;
import app.membership.ui2.ImagePopupFragment;

/**
 * Click listener whose kind picks the target: 3 a NoticeViewHolder (its content folds open or
 * shut), 6 the close button of ImagePopupFragment, 7 the OK button of ConfirmDialogFragment (runs
 * onConfirm, then closes). A mismatched target throws ClassCastException.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                View content = ((NoticeViewHolder) this.target).contentView;
                content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            }
            case 6:
                ((ImagePopupFragment) this.target).dismiss();
                return;
            case 7: {
                ConfirmDialogFragment fragment = (ConfirmDialogFragment) this.target;
                if (fragment.onConfirm != null) {
                    fragment.onConfirm.invoke();
                }
                fragment.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
