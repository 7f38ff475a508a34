/*
 * Client for the API registered as ClientTelemetry.API, whose descriptor is built once in a static
 * block. requestTelemetry wraps the given data in a call-options object with one feature entry and
 * a false flag. It then hands a copy of that object, with 2, to the inherited c.
 */
package telemetry;

import C3.g_2;

import L3.B_2;

import Q3.t_2;

import android.content.Context;

import media.ps.r_2;

import p3.d_2;

import q3.e_2;
import q3.f_2;

import s3.n_2;

public final class TelemetryClient extends f_2 {
  public static final r_2 API;

  static {
    B_2 clientKey = new B_2(25);
    g_2 clientBuilder = new g_2(3);
    API = new r_2("ClientTelemetry.API", clientBuilder, clientKey);
  }

  public TelemetryClient(Context context, r_2 api, q3.b_2 connectionCallbacks, e_2 onConnectionFailedListener) {
    super(context, api, connectionCallbacks, onConnectionFailedListener);
  }

  public final t_2 requestTelemetry(n_2 telemetryData) {
    C4.g_2 callOptions = new C4.g_2();
    callOptions.b_3 = 0;
    callOptions.e = new d_2[] {D3.c_2.a};
    callOptions.c = false;
    callOptions.d = new r5.f_2(3, telemetryData);
    return c(2, new C4.g_2(callOptions, (d_2[]) callOptions.e, callOptions.c, callOptions.b_3));
  }
}
