/*
 * Holds a suspended InvalidationFlow.emit call: on resume it stores the result, sets the sign bit
 * of label and re-enters emit with null and this object.
 */
package app.invalidation;

public final class EmitContinuation extends G6.c_2 {
    public final InvalidationFlow flow;
    public int label;
    public Object result;

    public EmitContinuation(InvalidationFlow invalidationFlow, E6.d_2 completion) {
        super(completion);
        this.flow = invalidationFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
