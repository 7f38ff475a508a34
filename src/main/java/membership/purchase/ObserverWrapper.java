/*
 * Forwards each LiveData change to its Function1 and, through FunctionAdapter, makes observer
 * identity follow that function, the same scheme FunctionObserver uses. The kind 0 casts run
 * inside each method, not in the constructor, so a wrapper built with the wrong function type
 * fails only when it is first called, compared or hashed.
 */
package membership.purchase;

import androidx.lifecycle.Observer;


import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Adapts a Function1 to a LiveData Observer. Kind 0 expects a SwitchingCallback (the cast throws
 * on a mismatch); every other kind takes any Function1.
 */
public final class ObserverWrapper implements Observer, FunctionAdapter {
    public final int kind;
    public final Function1 function;

    public ObserverWrapper(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final Function getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return (SwitchingCallback) this.function;
            default:
                return this.function;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((SwitchingCallback) this.function).invoke(obj);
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
                // Equality depends only on the delegates, so wrappers of different kinds or
                // classes around equal functions compare equal; in kind 0 the cast runs first and
                // throws before any comparison for a non-SwitchingCallback.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return ((SwitchingCallback) this.function).equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.function.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return ((SwitchingCallback) this.function).hashCode();
            default:
                return this.function.hashCode();
        }
    }
}
