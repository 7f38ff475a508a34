/*
 * Fallback AuthException for causes with no specific kind; it keeps the base class description.
 */
package app.auth;

public final class GenericAuthException extends AuthException {
    public GenericAuthException(Throwable th) {
        super(th);
    }
}
