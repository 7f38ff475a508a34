package app.market;

import app.invalidation.LazyProvider;
import core.LazyValue;

/**
 * Both values are computed on first read, not when the class loads.
 */
public abstract class LazyConstants {
    public static final LazyValue primaryLazy = new LazyValue(new LazyProvider(10));
    public static final LazyValue secondaryLazy = new LazyValue(new LazyProvider(11));
}
