/*
 * Named loggers, each with an enabled switch, that forward every level to LoggerKt.log for
 * filtering and printing. The static loggers map is the registry of one Logger per tag, filled by
 * LoggerKt.getLoggerByName. globalLevel is the shared threshold; it starts as null and is resolved
 * by the first log call. The one-argument methods pass no throwable, and the static helpers reject
 * a null logger before anything is logged.
 */
package app.market;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {

    /**
     * Keyed by tag. Access goes through LoggerKt.getLoggerByName, which synchronizes on this map,
     * and entries are never removed.
     */
    public static final LinkedHashMap loggers = new LinkedHashMap<>();
    /**
     * A null value means the threshold is not resolved yet; LoggerKt.log sets it from the app's
     * debuggable flag.
     */
    public static LogLevel globalLevel = null;

    public final String tag;
    /**
     * When false, every message from this logger is dropped, whatever its level.
     */
    public boolean enabled;

    public Logger(String str) {
        this.tag = str;
        this.enabled = true;
    }

    public final void debug(String str) {
        debug(str, null);
    }

    public final void debug(String str, Throwable exc) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerKt.log(this, LogLevel.Debug, str, exc);
    }

    public final void error(String str) {
        error(str, null);
    }

    public final void error(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerKt.log(this, LogLevel.Error, str, th);
    }

    public final void info(String str) {
        info(this, str);
    }

    public final void info(String str, Throwable th) {
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerKt.log(this, LogLevel.Info, str, th);
    }

    public final void verbose(String str) {
        verbose(this, str);
    }

    public final void warn(String str) {
        warning(this, str);
    }

    public static void info(Logger logger, String str) {
        // getClass() throws NullPointerException for a null logger before the message is checked
        // or logged.
        logger.getClass();
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerKt.log(logger, LogLevel.Info, str, null);
    }

    public static void verbose(Logger logger, String str) {
        logger.getClass();
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerKt.log(logger, LogLevel.Verbose, str, null);
    }

    /**
     * Backs the instance method warn, logging at LogLevel.Warning with no throwable.
     */
    public static void warning(Logger logger, String str) {
        logger.getClass();
        Intrinsics.checkNotNullParameter(str, "msg");
        LoggerKt.log(logger, LogLevel.Warning, str, null);
    }
}
