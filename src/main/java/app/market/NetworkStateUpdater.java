/*
 * Suspend lambda of one argument that writes a captured connected flag into
 * NetworkState.connectedState. invoke takes the continuation, builds a fresh copy with the same
 * flag and label, runs its body at once and returns Unit. Both label values lead to the same
 * update.
 */
package app.market;

import kotlin.ResultKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class NetworkStateUpdater extends SuspendLambda implements Function1<Object, Object> {
    public final int label;
    public final boolean $connected;

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                // throwOnFailure rethrows if the incoming result is a failure. Otherwise the flag
                // is stored, and a StateFlow ignores a value equal to its current one, so its
                // collectors see only changes.
                ResultKt.throwOnFailure(obj);
                MutableStateFlow flowCollector = NetworkState.connectedState;
                Boolean valueOf = Boolean.valueOf(this.$connected);
                flowCollector.setValue(valueOf);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                MutableStateFlow flowCollector2 = NetworkState.connectedState;
                Boolean valueOf2 = Boolean.valueOf(this.$connected);
                flowCollector2.setValue(valueOf2);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        switch (this.label) {
            case 0:
                // The result of invokeSuspend is discarded, because the body never suspends and
                // always returns Unit.
                new NetworkStateUpdater(this.$connected, continuation, 0).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                new NetworkStateUpdater(this.$connected, continuation, 1).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    public NetworkStateUpdater(boolean z10, Continuation continuation, int i2) {
        super(1, continuation);
        this.label = i2;
        this.$connected = z10;
    }
}
