package app.membership.ui2;

import android.content.Context;
import android.widget.CompoundButton;

import util.ToastUtils;

/**
 * Checked-change listener of the debug screens. Kind 0 is ItemListFragment's pre-live switch: the
 * new state goes to the repository (pre-live product pages on or off) and a toast confirms it.
 */
public final class PreLiveCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public PreLiveCheckedChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (this.kind != 0) {
            return;
        }
        ItemListFragment fragment = (ItemListFragment) this.owner;
        fragment.getViewModel().repository.setEnabled(checked);
        Context context = fragment.getContext();
        // Without a context no toast shows; the repository is already updated.
        if (context != null) {
            ToastUtils.show(context, "pre live : ".concat(checked ? "ON" : "OFF"));
        }
    }
}
