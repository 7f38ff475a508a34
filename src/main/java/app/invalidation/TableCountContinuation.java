/*
 * Suspended state for InvalidationTracker.countTables. Its collector, name, array and counter
 * fields are left for countTables to fill. Resuming stores the result, sets label's sign bit and
 * calls countTables with the tracker, null, 0 and this.
 */
package app.invalidation;

public final class TableCountContinuation extends G6.c_2 {
    public final InvalidationTracker tracker;
    public TableCollector collector;
    public String tableName;
    public String[] tableNames;
    public int index;
    public int count;
    public int label;
    public Object result;

    public TableCountContinuation(InvalidationTracker invalidationTracker, G6.c_2 completion) {
        super(completion);
        this.tracker = invalidationTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return InvalidationTracker.countTables(this.tracker, null, 0, this);
    }
}
