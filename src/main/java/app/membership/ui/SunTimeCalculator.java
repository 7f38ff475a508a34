/*
 * Computes sunrise and sunset around a given moment for a latitude and longitude, using a solar
 * position approximation counted in days from J2000_0. Each call overwrites both times and the
 * day-or-night state; when the sun never crosses the target altitude that day both times become
 * -1.
 */
package app.membership.ui;

public final class SunTimeCalculator {
    public static SunTimeCalculator instance;
    public long sunsetMillis;
    public long sunriseMillis;
    /** 0 while the sun is up, 1 otherwise. */
    public int polarState;
    /** 2000-01-01 12:00 UTC in epoch milliseconds. */
    private static final long J2000_0 = 946728000000L;

    public void computeSunTimes(double latitude, double longitude, long timeMillis) {
        // Days since J2000_0, dividing by the 8.64E07 milliseconds in a day.
        float daysSince2000 = (timeMillis - J2000_0) / 8.64E07F;
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        double center1 = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double center2 = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + center1;
        double solarLng = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + center2 + 1.796593063 + 3.141592653589793;
        double arcLongitude = -longitude / 360.0;
        double cycle = Math.round(daysSince2000 - 0.0009F - arcLongitude) + 0.0009F + arcLongitude;
        double transitPartial = Math.sin(anomaly) * 0.0053 + cycle;
        double solarTransit = Math.sin(2.0 * solarLng) * -0.0069 + transitPartial;
        double sinSolarLng = Math.sin(solarLng);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sinSolarLng);
        double latitudeRad = 0.01745329238474369 * latitude;
        double sinAltitude = Math.sin(-0.10471975803375244);
        double sinLatitude = Math.sin(latitudeRad);
        double numerator = sinAltitude - Math.sin(declination) * sinLatitude;
        double cosLatitude = Math.cos(latitudeRad);
        double cosHourAngle = numerator / (Math.cos(declination) * cosLatitude);
        // No hour angle exists: the sun stays below the target altitude all day, so both times are
        // -1 and the state is 1.
        if (cosHourAngle >= 1.0) {
            this.polarState = 1;
            this.sunsetMillis = -1L;
            this.sunriseMillis = -1L;
            return;
        }
        // The sun stays above that altitude all day, so both times are -1 and the state is 0.
        if (cosHourAngle <= -1.0) {
            this.polarState = 0;
            this.sunsetMillis = -1L;
            this.sunriseMillis = -1L;
            return;
        }
        double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        // Dividing acos by 2π made the half-arc a fraction of a day; with transit 8766.5 and
        // half-arc 0.25, sunset is 8766.75 days times 8.64E07 plus J2000_0.
        this.sunsetMillis = Math.round((solarTransit + hourAngle) * 8.64E07) + J2000_0;
        this.sunriseMillis = Math.round((solarTransit - hourAngle) * 8.64E07) + J2000_0;
        // State 0 only when the given time lies strictly between this sunrise and sunset.
        if (this.sunriseMillis < timeMillis && this.sunsetMillis > timeMillis) {
            this.polarState = 0;
            return;
        }
        this.polarState = 1;
    }
}
