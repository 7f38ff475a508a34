/*
 * Starts and stops network-state tracking from lifecycle callbacks, using the static fields of
 * NetworkStateMonitor. g registers one of two things, depending on useNetworkCallback: a new
 * NetworkConnectedChecker as the default network callback, or connectivityReceiver for the
 * connectivity broadcast. i unregisters the same object along the same branch. d launches
 * NetworkStateObserveJob in the scope that Z_2.f gives for the owner.
 */
package kr.co.sysavan.sscore;

import android.content.IntentFilter;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.z_2;

import coroutine.CoroutineLauncher;

import network.NetworkConnectedChecker;

final class SSNetworkState$ProcessLifecycleObserver implements androidx.lifecycle.f_2 {
    /**
     * A single shared instance is enough because all registration state lives in static fields.
     */
    public static final SSNetworkState$ProcessLifecycleObserver instance = new SSNetworkState$ProcessLifecycleObserver();

    private SSNetworkState$ProcessLifecycleObserver() {}

    @Override public final void a(z_2 owner) {}

    @Override public final void b(z_2 owner) {}

    @Override
    public final void d(z_2 owner) {
        CoroutineLauncher.launch(Z_2.f(owner), null, new NetworkStateObserveJob(owner, null), 3);
    }

    @Override public final void f(z_2 owner) {}

    @Override
    public final void g(z_2 owner) {
        // Newer platforms use a default network callback, older ones the connectivity broadcast.
        if (NetworkStateMonitor.useNetworkCallback) {
            // A new checker is created on every g and kept in the static field so that i can
            // unregister that exact object.
            NetworkStateMonitor.networkConnectedChecker = new NetworkConnectedChecker();
            NetworkStateMonitor.getConnectivityManager().registerDefaultNetworkCallback(NetworkStateMonitor.networkConnectedChecker);
        } else {
            ApplicationHolder.getApplication().registerReceiver(NetworkStateMonitor.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }
    @Override
    public final void i(z_2 owner) {
        // useNetworkCallback must have the same value here as in the preceding g, so that the
        // object unregistered is the one registered.
        if (NetworkStateMonitor.useNetworkCallback) {
            NetworkStateMonitor.getConnectivityManager().unregisterNetworkCallback(NetworkStateMonitor.networkConnectedChecker);
        } else {
            ApplicationHolder.getApplication().unregisterReceiver(NetworkStateMonitor.connectivityReceiver);
        }
    }
}
