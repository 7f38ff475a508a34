/*
 * Suspended state for TableResolver.resolveTableIds, with savedResolver and tableIds left for it
 * to fill. Resuming stores the result, sets label's sign bit and calls resolveTableIds with null
 * and this object.
 */
package app.invalidation;

public final class OwnerContinuation extends G6.c_2 {
    public final TableResolver resolver;
    public int label;
    public TableResolver savedResolver;
    public int[] tableIds;
    public Object result;

    public OwnerContinuation(TableResolver tableResolver, E6.d_2 completion) {
        super(completion);
        this.resolver = tableResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveTableIds(null, this);
    }
}
