/*
 * Flow collector that discards each emitted Boolean; a null or non-Boolean value throws at the
 * cast or call.
 */
package app.ads;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NoOpCollector implements FlowCollector {

    public static final NoOpCollector INSTANCE = new NoOpCollector();
    
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ((Boolean) obj).getClass();
        return Unit.INSTANCE;
    }
}
