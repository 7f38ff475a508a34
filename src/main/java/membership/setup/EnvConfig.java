package membership.setup;

/**
 * The environment the membership runs against: test or live servers, and the product API base
 * URL.
 */
public final class EnvConfig {
    public final boolean isTest;
    public final String productBaseUrl;

    public EnvConfig(boolean isTest, String productBaseUrl) {
        this.isTest = isTest;
        this.productBaseUrl = productBaseUrl;
    }
}
