/*
 * Sends DialogAction.Retry to the callback carried by StateDialog.Params when that callback is
 * non-null, then dismisses the clicked dialog.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.DialogInterface;

final class ReconnectRetryListener implements DialogInterface.OnClickListener {
    private final StateDialog.Params params;

    ReconnectRetryListener(StateDialog.Params params) {
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The same Params object is shared with the Cancel listener on the same dialog.
        Function1<StateDialog.DialogAction, Unit> callback = params.getCallback();
        if (callback != null) {
            callback.invoke(StateDialog.DialogAction.Retry);
        }
        dialog.dismiss();
    }
}
