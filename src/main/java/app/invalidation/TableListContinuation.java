/*
 * Suspended state for InvalidationTracker.listTables. savedTracker, collector, the names and the
 * index, count and limit fields are left for listTables to fill. Resuming stores the result, sets
 * label's sign bit and calls listTables with the tracker, null, 0 and this object.
 */
package app.invalidation;

public final class TableListContinuation extends G6.c_2 {
    public final InvalidationTracker tracker;
    public InvalidationTracker savedTracker;
    public TableCollector collector;
    public String tableName;
    public String[] tableNames;
    public int index;
    public int count;
    public int limit;
    public Object result;
    public int label;

    public TableListContinuation(InvalidationTracker invalidationTracker, G6.c_2 completion) {
        super(completion);
        this.tracker = invalidationTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return InvalidationTracker.listTables(this.tracker, null, 0, this);
    }
}
