/*
 * Immutable membership settings produced by Builder. The constructor requires a server, copies the
 * test-mode and log flags, and derives baseUrl and serverUrl from them. The API version and
 * timeout are copied into static fields during construction and read back through Companion.
 * Builder offers setters only for server and test mode, so the log flag, API version and timeout
 * keep their Builder defaults of false, 1 and 10000.
 */
package kr.co.sysavan.pinkfongid.membership;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused"})
public final class MembershipConfig {
    public static final Companion Companion = new Companion();
    // These are class-wide values: each build overwrites them, so they always reflect the most
    // recently built config.
    private static long timeoutMillis = 10_000;
    private static int apiVersion = 1;
    private final boolean testMode;
    private final boolean logEnabled;
    private final String baseUrl;
    private final String serverUrl;
    private final Server server;

    // Example: server Interactive with test mode on gives the membership test host as baseUrl and
    // the interactive test host as serverUrl; with test mode off both become production hosts.
    private MembershipConfig(Builder builder) {
        Server server;
        // A Builder whose setServer was never called fails here with IllegalArgumentException when
        // build is called.
        if ((server = builder.server) == null)
            throw new IllegalArgumentException();

        this.server = server;
        MembershipConfig.apiVersion = builder.apiVersion;
        MembershipConfig.timeoutMillis = builder.timeoutMillis;

        this.testMode = builder.testMode;
        this.logEnabled = builder.logEnabled;
        boolean testMode2;
        // baseUrl depends only on test mode, while serverUrl below also depends on the server.
        this.baseUrl = (testMode2 = builder.testMode) ? "https://membership-test.company.example"
            : !testMode2 ? "https://membership.company.example" : null;

        // Each Server constant has its own pair of test and production hosts.
        switch (server) {
            case Pinkfongtv:
                this.serverUrl = builder.testMode ? "https://tv-test.company.example" : "https://tv.company.example";
                break;
            case Interactive:
                this.serverUrl = builder.testMode ? "https://interactive-test.company.example" : "https://interactive.company.example";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final Server getServer() {
        return server;
    }

    // The defaults are API version 1, a 10000 ms timeout, test mode and logging both off, and no
    // server.
    public static final class Builder {
        private int apiVersion = 1;
        private long timeoutMillis = 10_000;
        private boolean testMode;
        private boolean logEnabled;
        private Server server;

        public final int getApiVersion() {
            return apiVersion;
        }

        /**
         * A null server is rejected here, so the only way to leave the server unset is to never
         * call this method.
         */
        public final MembershipConfig.Builder setServer(Server server) {
            Intrinsics.checkNotNullParameter(server, "server");
            this.server = server;
            return this;
        }

        public final MembershipConfig.Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public final long getTimeoutMillis() {
            return timeoutMillis;
        }

        public final Server getServer() {
            return server;
        }

        public final boolean isTestMode() {
            return testMode;
        }

        public final boolean isLogEnabled() {
            return logEnabled;
        }

        public final MembershipConfig build() {
            return new MembershipConfig(this);
        }
    }

    // getTimeoutMillis reports 10000 until a config has been built, and after that the value of
    // the last one built.
    public static final class Companion {
        private Companion() {
        }

        public final long getTimeoutMillis() {
            return MembershipConfig.timeoutMillis;
        }

        public final Builder newBuilder() {
            return new Builder();
        }
    }

    // Chooses both the server URL and which product screen Membership opens.
    public enum Server {
        Pinkfongtv,
        Interactive,
    }
}
