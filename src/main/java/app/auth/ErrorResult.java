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
     * The outcome of a PIDManagementActivity round: RESULT_OK is success; otherwise the error is the
     * AuthorizationException the activity put in its result, if any.
     */
    public static ErrorResult from(ActivityResult result) {
        if (result.getResultCode() == -1) {
            return new ErrorResult(true, null);
        }
        AuthorizationException ex = result.getData() == null ? null : AuthorizationException.fromIntent(result.getData());
        return new ErrorResult(false, AuthException.from(ex != null ? ex : new IllegalStateException("login canceled")));
    }
}
