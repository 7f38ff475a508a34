/*
 * Turns a dialog button click into DialogAction.Retry for the callback from the shared
 * StateDialog.Params, then closes the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;

final class BadRequestRetryListener implements DialogInterface.OnClickListener {
    private final StateDialog.Params params;

    BadRequestRetryListener(StateDialog.Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback is read when the click happens, so a Params built without one just closes
        // the dialog.
        Function1<StateDialog.DialogAction, Unit> callback = params.getCallback();
        if (callback != null) {
            callback.invoke(StateDialog.DialogAction.Retry);
        }
        dialog.dismiss();
    }
}
