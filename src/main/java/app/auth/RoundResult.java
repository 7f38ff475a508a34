/*
 * Base for a round result that holds a success flag and an optional AuthException. getErrorMessage
 * turns that exception into display text, or null when there is nothing to show.
 */
package app.auth;

public abstract class RoundResult {
    public final boolean success;
    public final AuthException error;

    public RoundResult(boolean success, AuthException authException) {
        this.success = success;
        this.error = authException;
    }

    public final String getErrorMessage() {
        String message;
        AuthException authException = this.error;
        if (authException == null) {
            return null;
        }
        // An empty description gives null overall, even when the exception has a cause.
        if (authException.getDescription().length() == 0) {
            message = "";
        } else {
            Throwable cause = authException.getCause();
            net.openid.appauth.AuthorizationException authResponse = cause instanceof net.openid.appauth.AuthorizationException ? (net.openid.appauth.AuthorizationException) cause : null;
            if (authResponse != null) {
                // Only an AuthorizationException cause adds the "ErrorCode" line, with its code.
                message = authException.getDescription() + "\nErrorCode: " + authResponse.code;
            } else {
                message = authException.getDescription();
            }
        }
        // Turns the empty message from an empty description into null, so callers get either null
        // or non-empty text.
        if (message == null || message.length() == 0) {
            return null;
        }
        return message;
    }
}
