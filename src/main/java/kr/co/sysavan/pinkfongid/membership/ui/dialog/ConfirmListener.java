/*
 * On a button click, reports DialogAction.Confirm to the Params callback when one exists and then
 * dismisses the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
    private final StateDialog.Params params;

    ConfirmListener(StateDialog.Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function1<StateDialog.DialogAction, Unit> callback = params.getCallback();
        if (callback != null) {
            callback.invoke(StateDialog.DialogAction.Confirm);
        }
        // Dismissal follows the callback, so this listener has not yet closed the dialog when the
        // callback runs.
        dialog.dismiss();
    }
}
