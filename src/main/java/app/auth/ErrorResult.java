package app.auth;

import androidx.activity.result.ActivityResult;

import net.openid.appauth.AuthorizationException;

public final class ErrorResult extends RoundResult {
    public final boolean recoverable;

    public ErrorResult(boolean success, AuthException authorizationException) {
        super(success, authorizationException);
        // Only a GenericAuthException makes this recoverable; a null exception never does.
        this.recoverable = authorizationException != null && (authorizationException instanceof GenericAuthException);
    }

    /**
     * The outcome of a PIDManagementActivity round: RESULT_OK is success. A round the user or the
     * program canceled is a GenericAuthException (no message); a round ended by any other
     * AuthorizationException (a refused code, a server down) a CodedAuthException of kind 1; a
     * result without one (the activity could not start the round) kind 2.
     */
    public static ErrorResult from(ActivityResult result) {
        if (result.getResultCode() == -1) {
            return new ErrorResult(true, null);
        }
        AuthorizationException ex = result.getData() == null ? null : AuthorizationException.fromIntent(result.getData());
        if (ex == null) {
            return new ErrorResult(false, new CodedAuthException(new IllegalStateException("sign-in round not started"), 2));
        }
        if (AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.equals(ex)
                || AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW.equals(ex)) {
            return new ErrorResult(false, new GenericAuthException(ex));
        }
        return new ErrorResult(false, new CodedAuthException(ex, 1));
    }
}
