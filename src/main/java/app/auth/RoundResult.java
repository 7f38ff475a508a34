package app.auth;

public abstract class RoundResult {
    public final boolean success;
    public final AuthException error;

    public RoundResult(boolean success, AuthException authException) {
        this.success = success;
        this.error = authException;
    }

    /**
     * Returns null when there is no error or the description is empty, even if a cause exists.
     */
    public final String getErrorMessage() {
        String message;
        AuthException authException = this.error;
        if (authException == null) {
            return null;
        }
        // An empty description suppresses the error code as well, not just the text.
        if (authException.getDescription().length() == 0) {
            message = "";
        } else {
            Throwable cause = authException.getCause();
            i8.f_2 authResponse = cause instanceof i8.f_2 ? (i8.f_2)cause : null;
            if (authResponse != null) {
                // Only an i8.f_2 cause adds the "ErrorCode" line, using its field b.
                message = authException.getDescription() + "\nErrorCode: " + authResponse.b;
            } else {
                message = authException.getDescription();
            }
        }
        if (message == null || message.length() == 0) {
            return null;
        }
        return message;
    }
}
