/*
 * Turns a press on a state dialog button into a StateAction for the optional callback in
 * StateParams, then dismisses the dialog. Only the index set at construction picks the action, and
 * the button id passed to onClick is ignored. Indices 0 and 4 send Cancel, 2 and 3 send Confirm,
 * and 1 and every index outside 0 to 4 send Retry.
 */
package membership.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class StateDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final StateParams params;

    public StateDialogClickListener(StateParams stateParams, int i) {
        this.index = i;
        this.params = stateParams;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        StateParams stateParams = this.params;
        switch (this.index) {
            case 0:
                Function1 stateCallback = stateParams.callback;
                // callback may be null, as StateParams allows. In that case nothing is reported,
                // but the dialog is still dismissed.
                if (stateCallback != null) {
                    stateCallback.invoke(StateAction.Cancel);
                }
                dialog.dismiss();
                return;
            case 1:
                Function1 stateCallback2 = stateParams.callback;
                if (stateCallback2 != null) {
                    stateCallback2.invoke(StateAction.Retry);
                }
                dialog.dismiss();
                return;
            case 2:
                Function1 stateCallback3 = stateParams.callback;
                if (stateCallback3 != null) {
                    stateCallback3.invoke(StateAction.Confirm);
                }
                dialog.dismiss();
                return;
            case 3:
                Function1 stateCallback4 = stateParams.callback;
                if (stateCallback4 != null) {
                    stateCallback4.invoke(StateAction.Confirm);
                }
                dialog.dismiss();
                return;
            case 4:
                Function1 stateCallback5 = stateParams.callback;
                if (stateCallback5 != null) {
                    stateCallback5.invoke(StateAction.Cancel);
                }
                dialog.dismiss();
                return;
            // Any index other than 0 to 4, such as 5 or a negative value, sends Retry.
            default:
                Function1 stateCallback6 = stateParams.callback;
                if (stateCallback6 != null) {
                    stateCallback6.invoke(StateAction.Retry);
                }
                dialog.dismiss();
                return;
        }
    }
}
