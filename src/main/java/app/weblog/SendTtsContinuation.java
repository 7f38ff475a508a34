/*
 * Holds the local state of AppLogger.sendStoredLogs between suspensions and, when resumed, stores
 * the result and calls that function again with itself.
 */
package app.weblog;

import A6.h_2;
import E6.d_2;
import G6.c_2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SendTtsContinuation extends c_2 {
    public String eventName;
    public JSONArray eventsJson;
    public h_2[] extras;
    public Object result;
    public List pendingParams;
    public AppLogger logger;
    public JSONObject payload;
    public int label;
    public h_2[] headers;

    public SendTtsContinuation(d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result, mark the call as resumed and re-enter the suspend function
        this.result = obj;
        // OR sets only the top bit, so the lower bits of label, which keep the resume point, stay
        // unchanged.
        this.label |= 0x80000000;
        AppLogger appLogger = AppLogger.INSTANCE;
        return AppLogger.sendStoredLogs(this);
    }
}
