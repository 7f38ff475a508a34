package app.push;

import app.market.LogLevel;
import app.market.Logger;
import app.market.QueryResultItem;

import app.strings.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Adds the number of history entries equal to tag to the shared counter. Once the total reaches
 * maxCount, it clears flag and passes scope to a7.E_2.h.
 */
public final class HistoryLogCollector implements d7.i {

    public final P6.p_2 counter;

    public final int maxCount;

    public final P6.o_2 flag;

    public final a7.C_2 scope;

    public final String tag;

    public HistoryLogCollector(
            P6.p_2 counter,
            int maxCount,
            P6.o_2 flag,
            a7.C_2 scope,
            String tag) {
        this.counter = counter;
        this.maxCount = maxCount;
        this.flag = flag;
        this.scope = scope;
        this.tag = tag;
    }

    @Override
    public final Object emit(Object value, E6.d_2 continuation) {
        QueryResultItem item = (QueryResultItem)
                value;
        P6.p_2 counter = this.counter;
        PushManager pushHelper = PushManager.instance;
        Logger logger = PushManager.getLogger();
        StringBuilder builder = StringUtils.concatToBuilder(
                "query sspush_history_log result(",
                item.packageName,
                "): ");
        String json = item.value;
        String message = builder.append(json).toString();
        LogLevel logLevel = Logger.globalLevel;
        logger.debug(message, null);
        String tag = this.tag;
        try {
            int previous = counter.a;
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            String[] entries = new String[length];
            for (int index = 0; index < length; index++) {
                ((Object[]) entries)[index] = jsonArray.get(index);
            }
            ArrayList lowered = new ArrayList(length);
            for (int index = 0; index < length; index++) {
                // Entries are lowered with Locale.ROOT, but tag is compared as given, so only a
                // lowercase tag can ever match.
                String entry = entries[index].toLowerCase(Locale.ROOT);
                P6.i.d(entry, "toLowerCase(...)");
                lowered.add(entry);
            }
            // Count how many logged entries match this tag
            int matches;
            if (lowered.isEmpty()) {
                matches = 0;
            } else {
                Iterator iterator = lowered.iterator();
                matches = 0;
                while (iterator.hasNext()) {
                    if (P6.i.a(tag, (String) iterator.next()) &&
                            ++matches < 0) {
                        throw new ArithmeticException(
                                "Count overflow has happened.");
                    }
                }
            }
            // The counter is written only after the whole array parses. For example, with 2
            // previous matches and ["Open","open","x"] matched against "open", the counter becomes
            // 4.
            counter.a = previous + matches;
        } catch (Throwable th) {
            I4.C_2.f(th);
        }
        // This check runs even after a parse failure. A maxCount of zero or less trips it on the
        // first emission.
        if (counter.a >= this.maxCount) {
            this.flag.a = false;
            a7.E_2.h(this.scope);
        }
        return A6.n_2.a;
    }
}
