/*
 * Collects key-value arguments for one web log event and sends them with sendLog. Arguments build
 * up in a shared static table, where a later value replaces an earlier one for the same key. Each
 * sendLog passes the table to AppLogger and then clears it, so the arguments apply to the next
 * event only.
 */
package kr.co.sysavan;

import kotlin.jvm.internal.Intrinsics;
import app.weblog.AppLogger;

import java.util.Hashtable;

public final class SSGameWebLog {

    public static final SSGameWebLog INSTANCE = new SSGameWebLog();

    private static final Hashtable<String, String> mapLogs = new Hashtable<String, String>();

    private SSGameWebLog() {

    }

    public static final void addLogArgs(String k, String v) {

        Intrinsics.checkNotNullParameter(k, "k");
        Intrinsics.checkNotNullParameter(v, "v");
        SSGameWebLog.mapLogs.put(k, v);
    }

    public static final void sendLog(String evtId) {

        Intrinsics.checkNotNullParameter(evtId, "evtId");

        AppLogger logger = AppLogger.INSTANCE;

        Hashtable<String, String> params = mapLogs;
        Intrinsics.checkNotNullParameter(params, "params");

        logger.logEvent(evtId, params);
        mapLogs.clear();
    }
}
