/*
 * Pairs an activity with a service client that is built from the application context only when a
 * check on the activity passes, and is null otherwise.
 */
package app.codec;

import android.app.Activity;
import android.content.Intent;

import app.strings.v5_2;

public final class HpoaServiceHolder implements ServiceClientHolder {
    public final Activity activity;
    public final HsdpClientImpl service;

    public HpoaServiceHolder(Activity activity, Intent intent) {
        this.activity = activity;
        if (G3.b_2.a(activity)) {
            this.service = new HsdpClientImpl(activity.getApplicationContext(), "HpoaService", intent, new v5_2(9));
        } else {
            this.service = null;
        }
    }
}
