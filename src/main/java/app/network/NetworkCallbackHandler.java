/*
 * Tracks one Network through ConnectivityManager callbacks and reports each change through
 * NetworkState. target is set in onAvailable, cleared in onLost when it matches and in
 * onUnavailable, and each event ends in postNetworkState. Only kind 1 does this; other kinds defer
 * to the base callback.
 */
package app.network;

import app.market.Logger;
import app.market.NetworkState;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;

/**
 * The default-network callback behind NetworkState (kind 1; target is the tracked Network). The
 * other kinds were merged library callbacks (Glide, ads SDK, WorkManager) that nothing constructs;
 * they fall back to the plain NetworkCallback behaviour.
 */
public final class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    /**
     * Kind 0 matches none of the switch cases, so every callback falls through to the base class.
     */
    public static final int KIND_NONE = 0;

    // Selects which of the callback behaviours this instance runs; target is interpreted accordingly.
    public final int kind;
    /**
     * For kind 1, the network last reported available, or null after it is lost or unavailable.
     */
    public Object target;


    /**
     * The no-argument form runs kind 1 with target starting null.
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

    /**
     * Capabilities given here are checked directly. With null, the tracked Network's capabilities
     * are queried instead, and no tracked network or no capabilities gives false. For example,
     * after onLost clears target, false is posted with a 1000 ms delay.
     */
    public void postNetworkState(NetworkCapabilities networkCapabilities) {
        boolean shouldBeWifi;
        if (networkCapabilities != null) {
            shouldBeWifi = NetworkState.hasRequiredCapabilities(networkCapabilities);
        } else {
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
        NetworkState.postConnected(shouldBeWifi, delayLength);
    }

    @Override
    public void onAvailable(Network network) {
        switch (kind) {
            case 1: {
                Intrinsics.checkNotNullParameter(network, "network");
                Logger.verbose(NetworkState.getLogger(), "onAvailable " + network);
                // The newest available network replaces any earlier one; passing null makes its
                // capabilities get fetched.
                this.target = network;
                postNetworkState(null);
                return;
            }
        }
        super.onAvailable(network);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (kind) {
            default:
                super.onCapabilitiesChanged(network, capabilities);
                return;
            case 1: {
                Intrinsics.checkNotNullParameter(network, "network");
                Intrinsics.checkNotNullParameter(capabilities, "networkCapabilities");
                // The supplied capabilities belong to the argument network, so they are used only
                // when that is the tracked one; otherwise the tracked network is queried.
                if (Intrinsics.areEqual((Network) target, network)) {
                    postNetworkState(capabilities);
                } else {
                    postNetworkState(null);
                }
                return;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (kind) {
            case 1: {
                Intrinsics.checkNotNullParameter(network, "network");
                Logger.verbose(NetworkState.getLogger(), "onLost : " + network);
                // Losing some other network leaves target intact but still re-posts the tracked
                // network's state.
                if (Intrinsics.areEqual((Network) target, network)) {
                    target = null;
                }
                postNetworkState(null);
                return;
            }
            default:
                super.onLost(network);
                return;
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
                // With no network found, target is dropped, so a disconnected report follows after
                // the delay.
                target = null;
                postNetworkState(null);
                return;
            }
        }
    }
}
