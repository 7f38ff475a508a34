package app.market;

import android.util.Log;

/**
 * Log levels from the most to the least verbose. A message passes when its order is not below the
 * threshold's order; priority is the android.util.Log priority it is printed with.
 */
public enum LogLevel {
    Verbose(0, Log.VERBOSE),
    Debug(1, Log.DEBUG),
    Info(2, Log.INFO),
    Warning(3, Log.WARN),
    Error(4, Log.ERROR);

    public final int order;
    public final int priority;

    LogLevel(int order, int priority) {
        this.order = order;
        this.priority = priority;
    }
}
