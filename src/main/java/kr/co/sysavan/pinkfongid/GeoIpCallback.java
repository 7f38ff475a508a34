/*
 * Receives the outcome of a geo-IP availability check.
 */
package kr.co.sysavan.pinkfongid;

public interface GeoIpCallback {
    void onGeoIpResult(GeoIpResult result);
}
