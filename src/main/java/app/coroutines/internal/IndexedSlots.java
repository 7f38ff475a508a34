/*
 * Pairs two arrays of the same fixed length, one of values and one of jobs, with a context and a
 * mutable index.
 */
package app.coroutines.internal;

import E6.i;
import a7.B0_2;

public final class IndexedSlots {
    public int index;
    public final i context;
    public final Object[] values;
    public final B0_2[] jobs;

    public IndexedSlots(int size, i coroutineContext) {
        this.context = coroutineContext;
        this.values = new Object[size];
        this.jobs = new B0_2[size];
    }
}
