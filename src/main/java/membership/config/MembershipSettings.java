package membership.config;

import membership.setup.ClientSettings;
import membership.setup.EnvConfig;

/**
 * Settings the membership starts with: the environment (test flag, product API) and the client
 * (membership API).
 */
public final class MembershipSettings {
    public final EnvConfig environment;
    public final ClientSettings client;

    public MembershipSettings(EnvConfig environment, ClientSettings client) {
        this.environment = environment;
        this.client = client;
    }
}
