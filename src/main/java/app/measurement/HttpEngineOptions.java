/*
 * Static pass-throughs that each apply one setting to an `android.net.http` `HttpEngine` builder,
 * DNS options builder or stale-DNS options builder, forwarding every argument unchanged. They
 * return nothing and drop the builder's return value, so callers apply settings one call at a time
 * and build the options themselves.
 */
package app.measurement;

import android.net.http.DnsOptions;
import android.net.http.HttpEngine;
import android.net.http.QuicOptions;

import java.time.Duration;
import java.time.Instant;
import java.util.Set;

public abstract class HttpEngineOptions {
    public static void applyBrotli(HttpEngine.Builder builder, boolean z) {
        builder.setEnableBrotli(z);
    }

    public static void applyPublicKeyPins(HttpEngine.Builder builder, String str, Set set, boolean z, Instant instant) {
        builder.addPublicKeyPins(str, set, z, instant);
    }

    /**
     * Host, port and alternate port reach `addQuicHint` in the same order they are received.
     */
    public static void applyQuicHint(HttpEngine.Builder builder, String str, int i, int alternatePort) {
        builder.addQuicHint(str, i, alternatePort);
    }

    public static void applyStoragePath(HttpEngine.Builder builder, String str) {
        builder.setStoragePath(str);
    }

    public static void applyQuicOptions(HttpEngine.Builder builder, QuicOptions quicOptions) {
        builder.setQuicOptions(quicOptions);
    }

    /**
     * Forwards the cache mode constant and the maximum cache size in bytes exactly as given.
     */
    public static void applyHttpCache(HttpEngine.Builder builder, int i, long maxSize) {
        builder.setEnableHttpCache(i, maxSize);
    }

    public static void applyFreshLookupTimeout(DnsOptions.StaleDnsOptions.Builder builder, Duration duration) {
        builder.setFreshLookupTimeout(duration);
    }

    public static void applyUseStaleOnNameNotResolved(DnsOptions.StaleDnsOptions.Builder builder, int i) {
        builder.setUseStaleOnNameNotResolved(i);
    }

    /**
     * Sets how long the host cache is persisted, while `applyPersistHostCache` sets whether it is
     * persisted; the two apply to the same `DnsOptions` builder.
     */
    public static void applyPersistHostCachePeriod(DnsOptions.Builder builder, Duration duration) {
        builder.setPersistHostCachePeriod(duration);
    }

    public static void applyPersistHostCache(DnsOptions.Builder builder, int i) {
        builder.setPersistHostCache(i);
    }

    public static void applyStaleMaxExpiredDelay(DnsOptions.StaleDnsOptions.Builder builder, Duration duration) {
        builder.setMaxExpiredDelay(duration);
    }
}
