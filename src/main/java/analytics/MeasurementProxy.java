/*
 * Passes every MeasurementDelegate call unchanged to one wrapped delegate and returns whatever
 * that delegate returns. The proxy holds no state beyond the delegate. So the time from
 * currentTimeMillis, the identifiers and the property lists all come from the wrapped instance.
 */
package analytics;

import android.os.Bundle;

import app.pushclick.MeasurementDelegate;

import java.util.List;
import java.util.Map;

public final class MeasurementProxy extends AbstractMeasurementService {

    /**
     * Set once in the constructor and read by every method, so a null delegate makes each call
     * throw NullPointerException.
     */
    public final MeasurementDelegate delegate;

    /**
     * The delegate is stored as given, with no null check here.
     */
    public MeasurementProxy(MeasurementDelegate measurementDelegate) {
        this.delegate = measurementDelegate;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        this.delegate.logEvent(origin, name, bundle);
    }

    @Override
    public final long currentTimeMillis() {
        return this.delegate.currentTimeMillis();
    }

    @Override
    public final void recordEvent(String origin, String name, Bundle bundle) {
        this.delegate.recordEvent(origin, name, bundle);
    }

    @Override
    public final String appInstanceId() {
        return this.delegate.appInstanceId();
    }

    @Override
    public final String appIdOrigin() {
        return this.delegate.appIdOrigin();
    }

    /**
     * The raw List comes back exactly as the delegate returned it; the proxy makes no copy.
     */
    @Override
    public final List conditionalUserProperties(String key, String filter) {
        return this.delegate.conditionalUserProperties(key, filter);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        this.delegate.setConditionalUserProperty(bundle);
    }

    @Override
    public final int maxUserProperties(String key) {
        return this.delegate.maxUserProperties(key);
    }

    @Override
    public final String currentScreenName() {
        return this.delegate.currentScreenName();
    }

    @Override
    public final void setUserId(String id) {
        this.delegate.setUserId(id);
    }

    @Override
    public final String gmpAppId() {
        return this.delegate.gmpAppId();
    }

    /**
     * Key, filter and flag all go through untouched, and the delegate's Map is returned as is.
     */
    @Override
    public final Map userProperties(String key, String filter, boolean flag) {
        return this.delegate.userProperties(key, filter, flag);
    }

    @Override
    public final void clearConditionalUserProperty(String key) {
        this.delegate.clearConditionalUserProperty(key);
    }
}
