package app.connection;

/**
 * A bound service's interface as this package hands it around (BinderProxy wraps its binder).
 */
public interface RemoteService {
}
