/*
 * Tallies, for each emitted query result, how many entries of its JSON string array equal tag, and
 * adds them into a counter the caller holds. Once the total reaches maxCount, it stops the
 * caller's scope. Each item is logged, parsed, lowercased and compared. A parse failure is
 * swallowed and leaves the counter as it was. The counter, flag and scope belong to the caller and
 * outlive any single emit.
 */
package app.push;

import app.market.LogLevel;
import app.market.Logger;
import app.market.QueryResultItem;

import app.strings.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.FlowCollector;

import org.json.JSONArray;

/**
 * Adds the number of history entries equal to tag to the shared counter. Once the total reaches
 * maxCount, it clears flag and cancels scope.
 */
public final class HistoryLogCollector implements FlowCollector<QueryResultItem> {

    public final Ref.IntRef counter;

    public final int maxCount;

    public final Ref.BooleanRef flag;

    public final CoroutineScope scope;

    public final String tag;

    public HistoryLogCollector(
            Ref.IntRef counter,
            int maxCount,
            Ref.BooleanRef flag,
            CoroutineScope scope,
            String tag) {
        this.counter = counter;
        this.maxCount = maxCount;
        this.flag = flag;
        this.scope = scope;
        this.tag = tag;
    }

    @Override
    public final Object emit(QueryResultItem value, Continuation<? super Unit> continuation) {
        QueryResultItem item = (QueryResultItem)
                value;
        Ref.IntRef counter = this.counter;
        PushManager pushHelper = PushManager.INSTANCE;
        Logger logger = PushManager.getLogger();
        StringBuilder builder = StringUtils.builderOf(
                "query sspush_history_log result(",
                item.pkgName,
                "): ");
        String json = item.value;
        String message = builder.append(json).toString();
        LogLevel logLevel = Logger.globalLevel;
        logger.debug(message, null);
        String tag = this.tag;
        try {
            int previous = counter.element;
            // A value that is not a JSON array throws here and jumps to the catch, so the counter
            // keeps its value.
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            String[] entries = new String[length];
            // Elements are stored through an Object[] view of a String[]. A non-string element
            // such as a number raises ArrayStoreException, which the catch absorbs, so the whole
            // item counts nothing.
            for (int index = 0; index < length; index++) {
                ((Object[]) entries)[index] = jsonArray.get(index);
            }
            ArrayList lowered = new ArrayList(length);
            // Only the entries are lowercased. Tag is compared as given, so a tag with an
            // uppercase letter matches nothing.
            for (int index = 0; index < length; index++) {
                String entry = entries[index].toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(entry, "toLowerCase(...)");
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
                    // The match count grows only on a match. A wrap past Integer.MAX_VALUE to a
                    // negative raises the overflow error, which the catch also absorbs.
                    if (Intrinsics.areEqual(tag, (String) iterator.next()) &&
                            ++matches < 0) {
                        throw new ArithmeticException(
                                "Count overflow has happened.");
                    }
                }
            }
            // For example, with counter 3, tag "launch" and value ["Launch","x","LAUNCH"], two
            // entries lower to "launch", so the counter becomes 5.
            counter.element = previous + matches;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        // This check runs even after a failed parse, so a counter already at or above maxCount
        // clears flag and cancels scope again on any later emit.
        if (counter.element >= this.maxCount) {
            this.flag.element = false;
            CoroutineScopeKt.cancel(this.scope, null);
        }
        return Unit.INSTANCE;
    }
}
