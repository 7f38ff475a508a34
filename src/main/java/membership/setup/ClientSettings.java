package membership.setup;

/**
 * Client side settings of the membership: the membership API base URL.
 */
public final class ClientSettings {
    public final String membershipBaseUrl;

    public ClientSettings(String membershipBaseUrl) {
        this.membershipBaseUrl = membershipBaseUrl;
    }
}
