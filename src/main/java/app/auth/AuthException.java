package app.auth;

public abstract class AuthException extends Exception {
    public final String description;

    public AuthException(Throwable th) {
        super(th.getMessage(), th);
        // The description is always empty here; subclasses override getDescription to supply text.
        this.description = "";
    }

    public String getDescription() {
        return this.description;
    }

    /** The throwable itself when it is an AuthException, else wrapped in a GenericAuthException. */
    public static AuthException from(Throwable th) {
        return th instanceof AuthException ? (AuthException) th : new GenericAuthException(th);
    }
}
