/*
 * Adapts a Function1 into a LiveData Observer that passes every changed value straight to the
 * function. Both kind branches of every method do the same thing, so kind has no effect on
 * behavior. Identity follows the wrapped function: getFunctionDelegate, equals and hashCode all
 * use it, so two wrappers holding equal functions count as the same observer.
 */
package membership.purchase;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final int kind;
    public final Function1 function;

    public FunctionObserver(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final Function getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return (Function) this.function;
            default:
                return (Function) this.function;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.function.invoke(obj);
                return;
            default:
                this.function.invoke(obj);
                return;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Anything that is not both an Observer and a FunctionAdapter, null included, is
                // unequal; otherwise the other side's delegate is compared, so this can equal an
                // ObserverWrapper around the same function.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return ((Function) this.function).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return ((Function) this.function).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return ((Function) this.function).hashCode();
            default:
                return ((Function) this.function).hashCode();
        }
    }
}
