/*
 * Handles a dialog button click by passing DialogAction.Cancel to the callback held in the given
 * StateDialog.Params, if one is set, and then dismissing the dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;

final class BadRequestCancelListener implements DialogInterface.OnClickListener {
    private final StateDialog.Params params;

    BadRequestCancelListener(StateDialog.Params params) {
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
