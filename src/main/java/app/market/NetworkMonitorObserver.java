/*
 * Lifecycle observer singleton that ties connectivity monitoring to a LifecycleOwner. onCreate
 * starts a collector coroutine in the owner's lifecycle scope. onStart and onStop register and
 * unregister a listener kept in the shared NetworkState, and NetworkState.useNetworkCheckApi
 * chooses between a default-network callback and a CONNECTIVITY_CHANGE broadcast receiver. The
 * flag must not change between onStart and onStop, because each stop undoes the registration its
 * start made.
 */
package app.market;

import app.network.NetworkCallbackHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

public final class NetworkMonitorObserver implements DefaultLifecycleObserver {
    public static final NetworkMonitorObserver INSTANCE = new NetworkMonitorObserver();

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // Logs the connectivity state while the owner is started.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LifecycleCollectorKt.LifecycleCollector(owner.getLifecycle(), (Continuation) continuation));
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        if (NetworkState.useNetworkCheckApi) {
            // A fresh handler is made on each start and stored in NetworkState, so onStop can
            // unregister that same instance.
            NetworkState.networkConnectedChecker = new NetworkCallbackHandler();
            CoroutineScope scope = NetworkState.defaultScope;
            ConnectivityManager connectivityManager = NetworkState.getConnectivityManager();
            NetworkCallbackHandler networkConnectedChecker = NetworkState.networkConnectedChecker;
            if (networkConnectedChecker != null) {
                connectivityManager.registerDefaultNetworkCallback(networkConnectedChecker);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("networkConnectedChecker");
                throw null;
            }
        }
        // Without the callback API, the shared hdmiReceiver listens for the connectivity broadcast
        // instead.
        AppContext.getContext().registerReceiver(NetworkState.hdmiReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Calling onStop before any onStart leaves the handler unset and throws the
        // uninitialized-property exception. On the receiver path, unregisterReceiver throws for a
        // receiver that was never registered.
        if (NetworkState.useNetworkCheckApi) {
            CoroutineScope scope = NetworkState.defaultScope;
            ConnectivityManager connectivityManager = NetworkState.getConnectivityManager();
            NetworkCallbackHandler networkConnectedChecker = NetworkState.networkConnectedChecker;
            if (networkConnectedChecker != null) {
                connectivityManager.unregisterNetworkCallback(networkConnectedChecker);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("networkConnectedChecker");
                throw null;
            }
        }
        AppContext.getContext().unregisterReceiver(NetworkState.hdmiReceiver);
    }
}
