package app.auth;

public final class ErrorResult extends RoundResult {
    public final boolean recoverable;

    public ErrorResult(boolean success, AuthException authorizationException) {
        super(success, authorizationException);
        // Only a GenericAuthException makes this recoverable; a null exception never does.
        this.recoverable = authorizationException != null && (authorizationException instanceof GenericAuthException);
    }
}
