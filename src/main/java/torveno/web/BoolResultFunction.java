/*
 * Adapts JsBridge.buildUrlScheme to a Kotlin one-argument function, so checkAppInstalled can try
 * the same app info both without and with the api path.
 */
package torveno.web;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class BoolResultFunction implements Function1 {

    public final int kind;
    public final JsBridge bridge;
    public final JSONObject params;

    public BoolResultFunction(JsBridge jsBridge, JSONObject jSONObject, int i) {
        kind = i;
        bridge = jsBridge;
        params = jSONObject;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean; null or another type throws here, and checkAppInstalled
        // catches that and answers false.
        boolean value = (Boolean) obj;
        switch (kind) {
            case 0:
                return bridge.buildUrlScheme(params, value);
            default:
                return bridge.buildUrlScheme(params, value);
        }
    }
}
