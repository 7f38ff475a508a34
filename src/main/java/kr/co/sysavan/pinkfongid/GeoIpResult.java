/*
 * Immutable geo-IP check outcome; exception, when set, records why the live check failed, and the
 * other fields then came from stored values.
 */
package kr.co.sysavan.pinkfongid;

public class GeoIpResult {
    public final boolean available;
    public final String countryCode;
    public final Exception exception;

    private GeoIpResult(boolean available, String countryCode, Exception exception) {
        this.available = available;
        this.countryCode = countryCode;
        this.exception = exception;
    }

    /**
     * Package-private, so only code in this package creates results.
     */
    static GeoIpResult create(boolean available, String countryCode, Exception exception) {
        return new GeoIpResult(available, countryCode, exception);
    }
}
