/*
 * Immutable bundle of an activity, a State and an optional callback that StateDialogClickListener
 * invokes with a StateAction, compared by value over all three fields.
 */
package membership.dialog;

import kotlin.jvm.internal.Intrinsics;

import app.membership.ui.BaseActivity;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kotlin.jvm.functions.Function1;

public final class StateParams {
    public final BaseActivity context;
    public final Function1 callback;
    public final State state;

    /**
     * Only state is null-checked. callback may be null, but equals and hashCode dereference
     * context, so context must be non-null.
     */
    public StateParams(BaseActivity baseActivity, State state, Function1 stateCallback) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.context = baseActivity;
        this.state = state;
        this.callback = stateCallback;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StateParams)) {
            return false;
        }
        // state is an enum, so identity comparison suffices. callback uses a comparison that
        // tolerates null.
        return this.context.equals(((StateParams) other).context) && this.state == ((StateParams) other).state && Intrinsics.areEqual(this.callback, ((StateParams) other).callback);
    }

    public int hashCode() {
        int hashCode = (this.state.hashCode() + (this.context.hashCode() * 31)) * 31;
        Function1 stateCallback = this.callback;
        // A null callback contributes 0 to the hash.
        return hashCode + (stateCallback == null ? 0 : stateCallback.hashCode());
    }

    public String toString() {
        return "Params(context=" + this.context + ", state=" + this.state + ", callback=" + this.callback + ")";
    }
}
