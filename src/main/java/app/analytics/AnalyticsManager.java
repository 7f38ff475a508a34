/*
 * Sends analytics events to the measurement SDK only after EventValidator accepts the origin,
 * parameters and event, and keeps a concurrent map of handlers keyed by origin name.
 * getOrCreateHandler builds a handler only for "fiam" or "clx", and only when that name has no
 * handler yet, and returns null for invalid, unknown or already registered names.
 */
package app.analytics;

import app.pushclick.OrientationModeFactory;

import android.os.Bundle;

import androidx.fragment.app.C_2;

import media.ps.r_2;

import clx.ClxHandler;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import eventvalidation.EventValidator;

import java.util.concurrent.ConcurrentHashMap;

import s3.y_2;

/** Logs analytics events and registers handlers for the "fiam" and "clx" origins. */
public final class AnalyticsManager implements AnalyticsBridge {
  public static volatile AnalyticsManager instance;
  public final AppMeasurementSdk sdk;
  public final ConcurrentHashMap handlers;

  public AnalyticsManager(AppMeasurementSdk sdk) {
    y_2.g(sdk);
    this.sdk = sdk;
    this.handlers = new ConcurrentHashMap<>();
  }

  public final void logEvent(String
	origin, String name, Bundle bundle) {
    if (EventValidator.isValidOrigin(origin)
        && EventValidator.isValidParams(bundle, name)
        && EventValidator.isValidEvent(origin, name, bundle)) {
      // Only the "_ae" event from the "clx" origin gets "_r" set to 1, and this changes the
      // caller's bundle in place before it is logged.
      if ("clx".equals(origin) && "_ae".equals(name)) {
        bundle.putLong("_r", 1L);
      }

      this.sdk.logEvent(origin, name, bundle);
    }
  }

  public final OrientationModeFactory getOrCreateHandler(String
	name, C_2 listener) {
    if (!EventValidator.isValidOrigin(name)) {
      return null;
    } else if (name.isEmpty()
        || !this.handlers.containsKey(name)
        || this.handlers.get(name) == null) {
      Object handler = null;
      if ("fiam".equals(name)) {
        handler = new r_2(this.sdk, listener);
      } else if ("clx".equals(name)) {
        handler = new ClxHandler(this.sdk, listener);
      }

      // A valid but unknown name creates nothing, and this check also keeps a null value away from
      // ConcurrentHashMap.put, which rejects nulls.
      if (handler == null) {
        return null;
      } else {
        this.handlers.put(name, handler);
        return new OrientationModeFactory(23);
      }
    } else {
      return null;
    }
  }
}
