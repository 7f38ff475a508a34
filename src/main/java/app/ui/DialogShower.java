package app.ui;

import androidx.appcompat.app.AlertDialog;

import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;
import kr.co.sysavan.torveno123numbers.R;

import membership.core.Scheduler;
import membership.dialog.StateDialogClickListener;
import membership.dialog.StateParams;

/**
 * Shows the dialog for a membership State, as ui.dialog.StateDialog does: HTTP and server errors
 * offer Cancel/Retry, no connection and retry-over only Confirm, UnknownError is a toast, and any
 * other state gets the generic Cancel/Retry dialog. The clicks reach the StateParams callback
 * through StateDialogClickListener. None of the dialogs is cancelable.
 */
public final class DialogShower {

    private DialogShower() {
    }

    public static void show(StateParams params) {
        switch (params.state) {
            case HttpBadRequest:
            case HttpRequestUnauthorized:
            case HttpRequestTimeout:
            case ServerError:
                new AlertDialog.Builder(params.context)
                        .setMessage(R.string.errorMessage)
                        .setPositiveButton(R.string.buttonCancel, new StateDialogClickListener(params, 0))
                        .setNegativeButton(R.string.buttonRetry, new StateDialogClickListener(params, 1))
                        .setCancelable(false)
                        .create().show();
                break;
            case NotConnectedToInternet:
                new AlertDialog.Builder(params.context)
                        .setMessage(R.string.noConnectionMessage)
                        .setPositiveButton(R.string.buttonConfirm, new StateDialogClickListener(params, 2))
                        .setCancelable(false)
                        .create().show();
                break;
            case RetryOver:
                new AlertDialog.Builder(params.context)
                        .setMessage(R.string.retryOverMessage)
                        .setPositiveButton(R.string.buttonConfirm, new StateDialogClickListener(params, 3))
                        .setCancelable(false)
                        .create().show();
                break;
            case UnknownError:
                // Only a toast, so the callback is never called for this state.
                UiExtensionsKt.showToast(params.context, Scheduler.isDebug ? "State dialog error. " + params.state
                        : UiExtensionsKt.getStringRes(params.context, R.string.errorMessage));
                break;
            default:
                new AlertDialog.Builder(params.context)
                        .setMessage(R.string.retryCancelMessage)
                        .setPositiveButton(R.string.buttonCancel, new StateDialogClickListener(params, 4))
                        .setNegativeButton(R.string.buttonRetry, new StateDialogClickListener(params, 5))
                        .setCancelable(false)
                        .create().show();
                break;
        }
    }
}
