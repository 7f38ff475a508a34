package app.market;

import app.invalidation.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Both values are computed on first read, not when the class loads.
 */
public abstract class LazyConstants {
    /** A logger (LazyProvider 10). */
    public static final Lazy logger = LazyKt.lazy(new LazyProvider(10));
    /** The directory patch files are kept in: the app's files directory. */
    public static final Lazy patcherDir = LazyKt.lazy(new LazyProvider(11));
}
