/*
 * Tracks whether the device has network connectivity and publishes it as a StateFlow. With
 * useNetworkCheckApi set, which the static block does, isConnected reads connectedState. Otherwise
 * it queries the active NetworkInfo directly. connectedState starts false and is updated by
 * postConnected, which posts to the main looper; the connectivity broadcast receiver is one
 * caller. The logger and ConnectivityManager are created lazily on first use.
 */
package app.market;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

import app.invalidation.LazyProvider;
import app.network.NetworkCallbackHandler;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NetworkState {
    public static NetworkCallbackHandler networkConnectedChecker;
    public static final Lazy logger;
    public static final boolean useNetworkCheckApi;
    public static final Lazy connectivityManager;
    public static final CoroutineScope defaultScope;
    public static final MutableStateFlow connectedState;
    public static final StateFlow connectedFlow;
    /**
     * A Handler on the main looper, so every posted state update runs on the main thread in post
     * order.
     */
    private static final Handler updates = new Handler(Looper.getMainLooper());
    public static final SystemEventReceiver hdmiReceiver;

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) connectivityManager.getValue();
    }

    /**
     * Returns true only when every value in the list is present on the network. On API 28 or later
     * the list holds three values, so a network carrying just two of them returns false.
     */
    public static boolean hasRequiredCapabilities(NetworkCapabilities capabilities) {
        ArrayList<Integer> requiredCapabilities = CollectionsKt.arrayListOf(new Integer[]{12});
        int sdkInt = Build.VERSION.SDK_INT;
        requiredCapabilities.add(Integer.valueOf(16));
        if (sdkInt >= Build.VERSION_CODES.P) {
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

    public static final boolean isConnected() {
        if (!useNetworkCheckApi) {
            return hasActiveNetwork();
        }
        // Returns the last posted state, which can trail the real network by the delay of a
        // pending post.
        return ((Boolean) connectedState.getValue()).booleanValue();
    }

    public static boolean hasActiveNetwork() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting; a null
        // NetworkInfo means no active network.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Sets connectedState after delayMillis on the main thread. A newer post replaces one still
     * pending, so a late "disconnected" cannot overwrite a fresher state.
     */
    public static void postConnected(boolean connected, long delayMillis) {
        // A null token removes every pending callback and message on this handler, so at most one
        // update is ever waiting.
        updates.removeCallbacksAndMessages(null);
        updates.postDelayed(() -> connectedState.setValue(Boolean.valueOf(connected)), delayMillis);
    }

    static {
        LazyProvider loggerProvider = new LazyProvider(15);
        logger = LazyKt.lazy(loggerProvider);
        useNetworkCheckApi = true;
        LazyProvider connectivityManagerProvider = new LazyProvider(16);
        connectivityManager = LazyKt.lazy(connectivityManagerProvider);
        defaultScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // The state flow must exist before connectedFlow wraps it on the next line.
        connectedState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        connectedFlow = FlowKt.asStateFlow(NetworkState.connectedState);
        // Kind 0 makes the receiver handle connectivity broadcasts and feed postConnected.
        SystemEventReceiver receiver = new SystemEventReceiver(0);
        hdmiReceiver = receiver;
    }
}
