/*
 * Maps a State to user feedback: show reads the state from a Params object and either opens one of
 * four non-cancelable AlertDialogs or, for UnknownError, only shows a toast. Each dialog button
 * gets a small listener holding the same Params, which reports a DialogAction to the optional
 * callback and dismisses the dialog. When Scheduler.isDebug is set, the state is also toasted
 * first.
 */
package kr.co.sysavan.pinkfongid.membership.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import membership.core.Scheduler;
import kr.co.sysavan.torveno123numbers.R;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.util.UiExtensionsKt;

/**
 * show is an instance method, so callers reach it through INSTANCE.
 */
public final class StateDialog {
    public static final StateDialog INSTANCE = new StateDialog();

    private StateDialog() {}

    /**
     * Confirm comes from the single-button dialogs, Cancel and Retry from the two-button ones.
     */
    public enum DialogAction { Confirm, Cancel, Retry }

    public static final class Params {
        private final Context context;
        private final State state;
        private final Function1<DialogAction, Unit> callback;

        /**
         * A function accepting any supertype of DialogAction can take every DialogAction, so the
         * unchecked cast lets getCallback return the plain type.
         */
        @SuppressWarnings("unchecked")
        public Params(Context context, State state, Function1<? super DialogAction, Unit> callback) {
            this.context = context;
            this.state = state;
            this.callback = (Function1<DialogAction, Unit>) callback;
        }

        /**
         * Leaves the callback null, so button clicks only dismiss the dialog.
         */
        public Params(Context context, State state) {
            this(context, state, null);
        }

        public final Context getContext() {
            return context;
        }

        public final State getState() {
            return state;
        }

        public final Function1<DialogAction, Unit> getCallback() {
            return callback;
        }

        @Override
        public boolean equals(Object o) {
            // Identical references are equal at once; otherwise all three fields must match, with
            // Intrinsics.areEqual treating two nulls as equal.
            if (this != o) {
                if (o instanceof Params) {
                    Params other = (Params) o;
                    if (Intrinsics.areEqual(context, other.context) && Intrinsics.areEqual(state, other.state)
                            && Intrinsics.areEqual(callback, other.callback)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computes (context*31 + state)*31 + callback, counting null as 0; for hashes 1 and 2
            // with a null callback this gives (31+2)*31 = 1023.
            int result = (context != null ? context.hashCode() : 0) * 31;
            result = (result + (state != null ? state.hashCode() : 0)) * 31;
            return result + (callback != null ? callback.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Params(context=" + context + ", state=" + state + ", callback=" + callback + ")";
        }
    }

    /** Shows the dialog (or toast) that matches the state in the given params. */
    public void show(Params params) {
        // This debug toast comes before any dialog, including the UnknownError toast.
        if (Scheduler.isDebug) {
            UiExtensionsKt.showToast(params.getContext(), String.valueOf(params.getState()));
        }

        // A null state makes this switch throw NullPointerException after the debug toast.
        switch (params.getState()) {
            case HttpBadRequest:
            case HttpRequestUnauthorized:
            case HttpRequestTimeout:
            case ServerError:
                showServerErrorDialog(params);
                break;

            case NotConnectedToInternet:
                showNoConnectionDialog(params);
                break;
            case RetryOver:
                showRetryOverDialog(params);
                break;

            // No dialog is built here, so the callback is never invoked for UnknownError.
            case UnknownError:
                UiExtensionsKt.showToast(params.getContext(),
                        Scheduler.isDebug ? "State dialog error. " + params.getState()
                        : UiExtensionsKt.getStringRes(params.getContext(), R.string.errorMessage));
                break;

            // Every State value not listed above falls through to the retry/cancel dialog.
            default:
                showRetryCancelDialog(params);
                break;
        }
    }

    /**
     * Uses the BadRequest listeners, placing Cancel on the positive button and Retry on the
     * negative one.
     */
    private void showServerErrorDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
            .setMessage(R.string.errorMessage)
            .setPositiveButton(R.string.buttonCancel, new BadRequestCancelListener(params))
            .setNegativeButton(R.string.buttonRetry, new BadRequestRetryListener(params))
            .setCancelable(false)
            .create();
        // With setCancelable(false), back presses and outside touches leave the dialog open, so
        // the user must pick a button.
        dialog.show();
    }

    /**
     * A single Confirm button, with no retry offered.
     */
    private void showNoConnectionDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
            .setMessage(R.string.noConnectionMessage)
            .setPositiveButton(R.string.buttonConfirm, new ConnectionConfirmListener(params))
            .setCancelable(false)
            .create();
        dialog.show();
    }

    /**
     * Shown for RetryOver; like the no-connection dialog, it reports only Confirm.
     */
    private void showRetryOverDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
            .setMessage(R.string.retryOverMessage)
            .setPositiveButton(R.string.buttonConfirm, new ConfirmListener(params))
            .setCancelable(false)
            .create();
        dialog.show();
    }

    /**
     * Same two-button layout as the server error dialog, but with its own message and the
     * Reconnect listeners.
     */
    private void showRetryCancelDialog(Params params) {
        AlertDialog dialog = new AlertDialog.Builder(params.getContext())
            .setMessage(R.string.retryCancelMessage)
            .setPositiveButton(R.string.buttonCancel, new ReconnectCancelListener(params))
            .setNegativeButton(R.string.buttonRetry, new ReconnectRetryListener(params))
            .setCancelable(false)
            .create();
        dialog.show();
    }
}
