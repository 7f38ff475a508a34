package app.network;

import app.scope.CoroutineScopeHolder;

import app.market.Logger;
import app.market.NetworkState;
import app.market.NetworkStateUpdater;

import app.tasks.DelayedTasks;

import ads_mobile_sdk.e22;
import ads_mobile_sdk.f22;
import ads_mobile_sdk.f32;
import ads_mobile_sdk.g20;
import ads_mobile_sdk.g22;
import ads_mobile_sdk.h22;
import ads_mobile_sdk.mu0;
import ads_mobile_sdk.q22;
import ads_mobile_sdk.zx0;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import d2.E_2;
import d2.w_2;

/**
 * One network callback that runs one of several behaviours chosen by kind. The type of target
 * depends on kind: 1 is the tracked Network, 2 is f32, 3 is q22, 4 is W7.e_2, and 5 is j2.h_2.
 */
public final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    public static final int KIND_NONE = 0;

    // Selects which of the callback behaviours this instance runs; target is interpreted accordingly.
    public final int kind;
    public Object target;

    /**
     * Kind 1 starts with no tracked network, so any state posted before onAvailable comes out as
     * unavailable.
     */
    public NetworkCallbackHandler() {
        super();
        kind = 1;
    }

    public NetworkCallbackHandler(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public NetworkCallbackHandler(W7.e_2 callback) {
        super();
        kind = 4;
        target = callback;
    }

    /**
     * Capabilities that are passed in decide the result alone. With null, the tracked network's
     * current capabilities are queried, and a missing network or missing capabilities count as
     * unavailable.
     */
    public void postNetworkState(NetworkCapabilities networkCapabilities) {
        boolean shouldBeWifi;
        if (networkCapabilities != null) {
            CoroutineScopeHolder coroutineScopeHolder = NetworkState.defaultScope;
            shouldBeWifi = NetworkState.hasRequiredCapabilities(networkCapabilities);
        } else {
            CoroutineScopeHolder coroutineScopeHolder2 = NetworkState.defaultScope;
            Network network = (Network) this.target;
            if (network != null) {
                networkCapabilities = NetworkState.getConnectivityManager().getNetworkCapabilities(network);
                shouldBeWifi = networkCapabilities != null && NetworkState.hasRequiredCapabilities(networkCapabilities);
            } else {
                shouldBeWifi = false;
            }
        }
        // A usable network is reported at once, its absence only after a one-second delay.
        long delayLength = shouldBeWifi ? 0L : 1000L;
        DelayedTasks.schedule(NetworkState.stateUpdates, delayLength, new NetworkStateUpdater(shouldBeWifi, null, 0));
    }

    @Override
    public void onAvailable(Network network) {
        switch (kind) {
            case 0: {
                final boolean isConnected = true;
                ConnectivityChangeTask event = new ConnectivityChangeTask(this, isConnected);
                P2.m_2.f().post(event);
                return;
            }
            case 1: {
                P6.i.e(network, "network");
                Logger.verbose(NetworkState.getLogger(), "onAvailable " + network);
                // The network is stored first because postNetworkState(null) reads it back from
                // target.
                this.target = network;
                postNetworkState(null);
                return;
            }
            case 3: {
                P6.i.e(network, "network");
                final q22 state = (q22) target;
                long timestamp = E_2.J(SystemClock.elapsedRealtime(), Z6.c_2.MILLISECONDS);
                mu0.a(new e22(timestamp, network, 0));
                a7.E_2.w(
                    state.b_3, E6.j.a,
                    null, new zx0(new f22(state, timestamp, network, null), null), 2
                );
                return;
            }
        }
        // Kinds 2, 4 and 5 do nothing of their own on availability and rely on capability changes
        // instead.
        super.onAvailable(network);
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean networkBlocked) {
        switch (kind) {
            default:
                super.onBlockedStatusChanged(network, networkBlocked);
                return;
            case 5: {
                P6.i.e(network, "network");
                // Only the active network's blocked status is handled; changes on any other
                // network are dropped.
                if (network.equals(((j2.h_2) this.target).f.getActiveNetwork())) {
                    w_2.e().a(j2.g_2.a, "Network blocked status changed: " + networkBlocked);
                    final j2.h_2 currentState = (j2.h_2) this.target;
                    h2.h_2 state = (h2.h_2) currentState.e;
                    // Falls back to a() when no state has been cached yet.
                    if (state == null) {
                        state = (h2.h_2) currentState.a();
                    }
                    // Compare and set under the lock, so a repeated status publishes nothing and
                    // each real change is published once.
                    synchronized (currentState.g) {
                        if (currentState.h == networkBlocked) {
                            return;
                        }
                        currentState.h = networkBlocked;
                    }
                    j2.e_2 tracker = (j2.h_2) this.target;
                    // Copies the first four flags and replaces only the blocked flag.
                    final h2.h_2 state2 = new h2.h_2(
                        state.a,
                        state.b,
                        state.c,
                        state.d,
                        networkBlocked
                    );
                    tracker.b(state2);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (kind) {
            default:
                super.onCapabilitiesChanged(network, capabilities);
                return;
            case 1: {
                P6.i.e(network, "network");
                P6.i.e(capabilities, "networkCapabilities");
                // Capabilities of some other network are ignored, and the tracked network is
                // queried again instead.
                if (P6.i.a((Network) target, network)) {
                    postNetworkState(capabilities);
                } else {
                    postNetworkState(null);
                }
                return;
            }
            case 2: {
                // Network and capabilities are written under one lock, so readers holding it never
                // see one without the other.
                synchronized ((f32) target) {
                    final f32 state = (f32) target;
                    state.d = network;
                    state.c = capabilities;
                }
                return;
            }
            case 3: {
                P6.i.e(network, "network");
                P6.i.e(capabilities, "networkCapabilities");
                final q22 state = (q22) target;
                // elapsedRealtime is monotonic, so these timestamps keep their order across
                // wall-clock changes.
                long timestamp = E_2.J(SystemClock.elapsedRealtime(), Z6.c_2.MILLISECONDS);
                mu0.a(new g22(timestamp, network, capabilities));
                a7.E_2.w(
                    state.b_3, E6.j.a,
                    null, new zx0(new h22(state, timestamp, network, capabilities, null), null), 2
                );
                return;
            }
            case 4: {
                P6.i.e(network, "network");
                P6.i.e(capabilities, "networkCapabilities");
                w_2.e().a(h2.m_2.a, "NetworkRequestConstraintController onCapabilitiesChanged callback");
                final h2.a_2 constraints = h2.a_2.a;
                ((W7.e_2) target).invoke(constraints);
                return;
            }
            case 5: {
                P6.i.e(network, "network");
                P6.i.e(capabilities, "capabilities");
                w_2.e().a(j2.g_2.a, "Network capabilities changed: " + capabilities);
                final j2.h_2 tracker = (j2.h_2) target;
                // Rebuilt from tracker.f, passing the stored blocked flag h so it survives a
                // capability change.
                final h2.h_2 state2 = j2.g_2.a(tracker.f, tracker.h);
                tracker.b(state2);
                return;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (kind) {
            case 0: {
                final boolean isConnected = false;
                ConnectivityChangeTask event = new ConnectivityChangeTask(this, isConnected);
                P2.m_2.f().post(event);
                return;
            }
            case 1: {
                P6.i.e(network, "network");
                Logger.verbose(NetworkState.getLogger(), "onLost : " + network);
                // Losing a network other than the tracked one keeps the tracked one, but the state
                // is still posted again.
                if (P6.i.a((Network) target, network)) {
                    target = null;
                }
                postNetworkState(null);
                return;
            }
            case 2: {
                // Clears only when the lost network is the one last stored, so a late loss does
                // not wipe a newer network.
                synchronized ((f32) this.target) {
                    if (network.equals(((f32) this.target).d)) {
                        final f32 state = (f32) this.target;
                        state.d = null;
                        state.c = null;
                    }
                }
                return;
            }
            case 3: {
                P6.i.e(network, "network");
                final q22 state = (q22) this.target;
                long timestamp = E_2.J(SystemClock.elapsedRealtime(), Z6.c_2.MILLISECONDS);
                mu0.a(new e22(timestamp, network, 1));
                a7.E_2.w(
                    state.b_3, E6.j.a,
                    null, new zx0(new g20(1, timestamp, null, state), null), 2
                );
                return;
            }
            case 4: {
                P6.i.e(network, "network");
                w_2.e().a(h2.m_2.a, "NetworkRequestConstraintController onLost callback");
                final h2.b_2 state = new h2.b_2(7);
                ((W7.e_2) this.target).invoke(state);
                return;
            }
            // Kind 5 and every kind not handled above end up here and expect target to be a
            // j2.h_2. All flags reset to false.
            default: {
                P6.i.e(network, "network");
                w_2.e().a(j2.g_2.a, "Network connection lost");
                final h2.h_2 state2 = new h2.h_2(false, false, false, false, false);
                ((j2.h_2) this.target).b(state2);
                return;
            }
        }
    }

    @Override
    public void onUnavailable() {
        switch (kind) {
            default:
                super.onUnavailable();
                return;
            case 1: {
                Logger.verbose(NetworkState.getLogger(), "onUnavailable");
                // With target cleared, the posted state is unavailable after the one-second delay.
                target = null;
                postNetworkState(null);
                return;
            }
        }
    }
}
