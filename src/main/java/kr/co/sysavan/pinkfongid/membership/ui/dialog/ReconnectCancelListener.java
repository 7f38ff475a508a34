/*
 * Turns a dialog button click into DialogAction.Cancel for the Params callback, if set, and then
 * closes the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;

final class ReconnectCancelListener implements DialogInterface.OnClickListener {
    private final StateDialog.Params params;

    ReconnectCancelListener(StateDialog.Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function1<StateDialog.DialogAction, Unit> callback = params.getCallback();
        if (callback != null) {
            callback.invoke(StateDialog.DialogAction.Cancel);
        }
        // Dismissal happens whether or not a callback was supplied.
        dialog.dismiss();
    }
}
