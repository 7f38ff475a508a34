/*
 * Suspended state for InvalidationTracker.awaitResult, with pending left for it to fill. Resuming
 * stores the result, sets label's sign bit and calls awaitResult with the tracker, null and this.
 */
package app.invalidation;

public final class ResultContinuation extends G6.c_2 {
    public final InvalidationTracker tracker;
    public int label;
    public Object pending;
    public Object result;

    public ResultContinuation(InvalidationTracker invalidationTracker, G6.c_2 completion) {
        super(completion);
        this.tracker = invalidationTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return InvalidationTracker.awaitResult(this.tracker, null, this);
    }
}
