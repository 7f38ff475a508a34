/*
 * A singleton Logger, created in the static initializer; log takes a non-null message and throws
 * on null.
 */
package kr.co.sysavan.pinkfongid.membership.util;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    public static final Logger INSTANCE;
    private Logger() {
        super();
    }

    static {
        Logger instance = new Logger();
        INSTANCE = instance;
    }

    public static void log(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
