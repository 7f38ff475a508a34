package app.market;

import a7.E_2;
import app.coroutines.CoroutineScopeHolder;
import app.network.NetworkCallbackHandler;
import kotlin.jvm.internal.Intrinsics;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.e_2;

public final class NetworkMonitorObserver implements e_2 {
    public static final NetworkMonitorObserver INSTANCE = new NetworkMonitorObserver();

    @Override
    public final void f(LifecycleOwner owner) {
        E_2.w(c0_2.e(owner), null, null, new NetworkStateLifecycleObserver(owner, null), 3);
    }

    /**
     * useNetworkCheckApi selects a default-network callback instead of the CONNECTIVITY_CHANGE
     * receiver. It must have the same value at onStop, or the other mechanism gets unregistered.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {
        if (NetworkState.useNetworkCheckApi) {
            // A new handler is made on every start, so onStop unregisters only the one from the
            // latest onStart.
            NetworkState.networkConnectedChecker = new NetworkCallbackHandler();
            CoroutineScopeHolder scope = NetworkState.defaultScope;
            ConnectivityManager connectivityManager = NetworkState.getConnectivityManager();
            NetworkCallbackHandler networkConnectedChecker = NetworkState.networkConnectedChecker;
            if (networkConnectedChecker != null) {
                connectivityManager.registerDefaultNetworkCallback(networkConnectedChecker);
                return;
            } else {
                Intrinsics.k("networkConnectedChecker");
                throw null;
            }
        }
        AppContext.getContext().registerReceiver(NetworkState.hdmiReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // In callback mode, onStop before any onStart leaves networkConnectedChecker null and
        // reaches the throw.
        if (NetworkState.useNetworkCheckApi) {
            CoroutineScopeHolder scope = NetworkState.defaultScope;
            ConnectivityManager connectivityManager = NetworkState.getConnectivityManager();
            NetworkCallbackHandler networkConnectedChecker = NetworkState.networkConnectedChecker;
            if (networkConnectedChecker != null) {
                connectivityManager.unregisterNetworkCallback(networkConnectedChecker);
                return;
            } else {
                Intrinsics.k("networkConnectedChecker");
                throw null;
            }
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        AppContext.getContext().unregisterReceiver(NetworkState.hdmiReceiver);
    }
}
