/*
 * Suspended state for InvalidationTracker.loadKeysetState, with keyset left for it to fill.
 * Resuming stores the result, sets label's sign bit and calls loadKeysetState again with this
 * object.
 */
package app.invalidation;

public final class KeysetStateContinuation extends G6.c_2 {
    public final InvalidationTracker tracker;
    public com.google.crypto.tink.internal.O_2 keyset;
    public Object result;
    public int label;

    public KeysetStateContinuation(InvalidationTracker invalidationTracker, G6.c_2 completion) {
        super(completion);
        this.tracker = invalidationTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.tracker.loadKeysetState(this);
    }
}
