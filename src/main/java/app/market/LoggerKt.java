/*
 * Implements the shared logging path and the logger registry. log resolves the global threshold on
 * first use: Verbose for a debuggable app, Warning otherwise, cached in Logger.globalLevel. If
 * that lookup throws, Verbose is used for that call only and nothing is cached, so the next call
 * tries again. Messages below the threshold are dropped; the others get any throwable's stack
 * trace appended before Log.println. loggerFor derives a short tag from a callback's class name,
 * fetches or creates that logger, and runs the callback on it.
 */
package app.market;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;

public final class LoggerKt {
    public static final void log(Logger logger, LogLevel logLevel, String str, Throwable th) {
        Object result;
        LogLevel logLevel2 = Logger.globalLevel;
        if (logger.enabled) {
            LogLevel logLevel3 = Logger.globalLevel;
            if (logLevel3 == null) {
                try {
                    int sdk = DeviceUtils.sdkVersion;
                    if ((AppContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        result = LogLevel.Verbose;
                    } else {
                        result = LogLevel.Warning;
                    }
                } catch (Throwable th2) {
                    // Any failure, such as no application context yet, leaves the threshold
                    // unresolved.
                    result = null;
                }
                if (result != null) {
                    Logger.globalLevel = (LogLevel) result;
                } else {
                    // Verbose applies to this call only; globalLevel stays null, so resolution is
                    // retried later.
                    result = LogLevel.Verbose;
                }
                logLevel3 = (LogLevel) result;
            }
            // A message is printed only when its level's order is at least the threshold's order;
            // everything lower returns without output.
            if (logLevel.order < logLevel3.order) {
                return;
            }
            LogLevel logLevel5 = Logger.globalLevel;
            Intrinsics.checkNotNullParameter(str, "msg");
            if (th != null) {
                String stackTraceString = Log.getStackTraceString(th);
                Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                // If the stack trace string is blank, th.toString() is appended instead. Trailing
                // newlines are then trimmed, so "load failed" with a trace ending in "\n" becomes
                // "load failed\n<trace>" with no final newline.
                str = StringsKt.trimEnd(StringsKt.isBlank(stackTraceString) ? str + "\n" + th : str + "\n" + stackTraceString, '\n');
            }
            // The Android priority comes from the level's own priority field, and the logger's tag
            // is used as the log tag.
            Log.println(logLevel.priority, logger.tag, str);
        }
    }

    /**
     * Tag derivation example: "app.market.FooKt$bar$1" is cut before "Kt$" to "app.market.Foo",
     * then after the last dot to "Foo". "app.market.Bar$1" becomes "Bar". The callback runs on
     * every call, including when the logger already exists, so its settings are applied again.
     */
    public static final Logger loggerFor(Function1<? super Logger, ?> stateCallback) {
        String name = stateCallback.getClass().getName();
        if (StringsKt.contains(name, "Kt$", false)) {
            name = StringsKt.substringBefore(name, "Kt$", name);
        } else if (StringsKt.contains(name, "$", false)) {
            name = StringsKt.substringBefore(name, "$", name);
        }
        Logger loggerByName = getLoggerByName(StringsKt.substringAfterLast(name, ".", name));
        stateCallback.invoke(loggerByName);
        return loggerByName;
    }

    /**
     * Synchronizing on the shared map makes concurrent callers asking for the same name receive
     * the same instance, and only one Logger is ever created per name.
     */
    public static final Logger getLoggerByName(String str) {
        Logger found;
        LinkedHashMap map = Logger.loggers;
        synchronized (map) {
            Object obj = map.get(str);
            if (obj == null) {
                obj = new Logger(str);
                map.put(str, obj);
            }
            found = (Logger) obj;
        }
        return found;
    }
}
