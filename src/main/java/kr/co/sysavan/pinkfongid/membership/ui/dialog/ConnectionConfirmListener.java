/*
 * Forwards DialogAction.Confirm to the callback in the given StateDialog.Params, skipping it when
 * null, and dismisses the dialog, exactly as ConfirmListener does.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;

final class ConnectionConfirmListener implements DialogInterface.OnClickListener {
    private final StateDialog.Params params;

    ConnectionConfirmListener(StateDialog.Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function1<StateDialog.DialogAction, Unit> callback = params.getCallback();
        // A null callback can come from the two-argument Params constructor.
        if (callback != null) {
            callback.invoke(StateDialog.DialogAction.Confirm);
        }
        dialog.dismiss();
    }
}
