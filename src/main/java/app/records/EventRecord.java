package app.records;

import android.content.SharedPreferences;

import app.market.AppContext;

/**
 * How often an event popup was shown and acted on, and when it was last shown (epoch ms). Kept
 * in the preferences file "sspatcher_event_records" under "<eventId>.<field>".
 */
public final class EventRecord {
    public final long exposeCount;
    public final long actionCount;
    public final long lastExposeTime;

    public EventRecord(long exposeCount, long actionCount, long lastExposeTime) {
        this.exposeCount = exposeCount;
        this.actionCount = actionCount;
        this.lastExposeTime = lastExposeTime;
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("sspatcher_event_records", 0);
    }

    /** The event's record, or null when it was never shown. */
    public static synchronized EventRecord load(String eventId) {
        SharedPreferences p = prefs();
        if (!p.contains(eventId + ".expose_count")) {
            return null;
        }
        return new EventRecord(p.getLong(eventId + ".expose_count", 0L), p.getLong(eventId + ".action_count", 0L),
                p.getLong(eventId + ".last_expose_time", 0L));
    }

    /** Counts one showing, now. */
    public static synchronized void recordExpose(String eventId) {
        SharedPreferences p = prefs();
        p.edit().putLong(eventId + ".expose_count", p.getLong(eventId + ".expose_count", 0L) + 1)
                .putLong(eventId + ".last_expose_time", System.currentTimeMillis()).apply();
    }

    /** Counts one use of the popup's action. */
    public static synchronized void recordAction(String eventId) {
        SharedPreferences p = prefs();
        p.edit().putLong(eventId + ".action_count", p.getLong(eventId + ".action_count", 0L) + 1).apply();
    }
}
