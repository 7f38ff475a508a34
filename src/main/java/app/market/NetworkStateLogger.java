/*
 * Flow collector singleton that logs each emitted Boolean at debug level as connected or
 * disconnected, then returns Unit without suspending.
 */
package app.market;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NetworkStateLogger implements FlowCollector {
    public static final NetworkStateLogger INSTANCE = new NetworkStateLogger();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The value is cast and unboxed, so a null or non-Boolean emission throws.
        if (((Boolean) obj).booleanValue()) {
            Logger logger = NetworkState.getLogger();
            LogLevel logLevel = Logger.globalLevel;
            logger.debug("Network Connected", null);
        } else {
            Logger logger2 = NetworkState.getLogger();
            LogLevel logLevel2 = Logger.globalLevel;
            logger2.debug("Network Disconnected", null);
        }
        return Unit.INSTANCE;
    }
}
