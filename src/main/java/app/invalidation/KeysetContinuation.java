/*
 * Suspended state for InvalidationTracker.syncKeyset: savedTracker and keyset are left for
 * syncKeyset to fill. On resume the result is stored, the sign bit of label is set and syncKeyset
 * is re-entered with the tracker and this object.
 */
package app.invalidation;

public final class KeysetContinuation extends G6.c_2 {
    public final InvalidationTracker tracker;
    public int label;
    public InvalidationTracker savedTracker;
    public com.google.crypto.tink.internal.O_2 keyset;
    public Object result;

    public KeysetContinuation(InvalidationTracker invalidationTracker, G6.c_2 completion) {
        super(completion);
        this.tracker = invalidationTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return InvalidationTracker.syncKeyset(this.tracker, this);
    }
}
