package app.market;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import app.coroutines.internal.ScopeContext;
import app.invalidation.LazyProvider;
import app.lifecycle.CoroutineScopeHolder;
import app.network.NetworkCallbackHandler;
import app.scope.ScopeWrapper;
import lib.collections.ArrayUtils;
import lib.core.Lazy;
import lib.coroutines.scope.BuildersKt;
import lib.coroutines.scope.DispatcherHolder;
import lib.dispatch.CoroutineDispatcher;
import lib.dispatch.Dispatchers;
import lib.flow.FlowCollector;
import lib.flow.PidFlowHolder;
import lib.flow.StateFlows;

/**
 * Process-wide holder. All fields are static and set once, by the static block, on first use.
 */
public final class NetworkState {
    public static NetworkCallbackHandler networkCallback;
    public static final CoroutineScopeHolder scope = new CoroutineScopeHolder(1);
    public static final Lazy logger$delegate;
    public static final boolean useNetworkCheckApi;
    public static final Lazy connectivityManager$delegate;
    public static final ScopeWrapper scopeWrapper;
    public static final FlowCollector connectivityState;
    public static final PidFlowHolder connectivityFlow;
    public static final SystemEventReceiver hdmiReceiver;

    public static final Logger getLogger() {
        return (Logger) logger$delegate.getValue();
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) connectivityManager$delegate.getValue();
    }

    /**
     * Every listed capability must be present. Capability 21 is required only from API 28.
     */
    public static boolean hasRequiredCapabilities(NetworkCapabilities capabilities) {
        ArrayList<Integer> requiredCapabilities = ArrayUtils.arrayListOf(new Integer[]{12});
        int sdkInt = Build.VERSION.SDK_INT;
        requiredCapabilities.add(Integer.valueOf(16));
        if (sdkInt >= 28) {
            requiredCapabilities.add(Integer.valueOf(21));
        }
        if (!requiredCapabilities.isEmpty()) {
            Iterator<Integer> iterator = requiredCapabilities.iterator();
            while (iterator.hasNext()) {
                int capability = iterator.next().intValue();
                if (!capabilities.hasCapability(capability)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * useNetworkCheckApi is fixed to true, so this always reads the flow. The flow starts false
     * until something writes to it.
     */
    public static final boolean isConnected() {
        if (!useNetworkCheckApi) {
            return hasActiveNetwork();
        }
        return ((Boolean) connectivityState.getValue()).booleanValue();
    }

    /**
     * A missing active network counts as disconnected. A network that is still connecting counts
     * as connected.
     */
    public static boolean hasActiveNetwork() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    static {
        LazyProvider loggerProvider = new LazyProvider(15);
        logger$delegate = new Lazy(loggerProvider);
        useNetworkCheckApi = true;
        LazyProvider connectivityManagerProvider = new LazyProvider(16);
        connectivityManager$delegate = new Lazy(connectivityManagerProvider);
        CoroutineDispatcher dispatcher = DispatcherHolder.dispatcher;
        ScopeContext scopeContext = BuildersKt.CoroutineScope(Dispatchers.IO);
        scopeWrapper = new ScopeWrapper(scopeContext);
        // The state flow must exist before connectivityFlow wraps it on the next line.
        connectivityState = StateFlows.MutableStateFlow(Boolean.FALSE);
        connectivityFlow = new PidFlowHolder(NetworkState.connectivityState);
        // Kind 0 makes this receiver handle connectivity broadcasts.
        SystemEventReceiver receiver = new SystemEventReceiver(0);
        hdmiReceiver = receiver;
    }
}
