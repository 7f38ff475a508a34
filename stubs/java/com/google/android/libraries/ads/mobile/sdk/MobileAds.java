/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk),
 * which the Maven registry does not serve. Only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public final class MobileAds {
    private static InitializationConfig config;

    private MobileAds() {
    }

    /** Stores the config and reports completion to the listener at once. */
    public static void initialize(Context context, InitializationConfig initializationConfig,
            OnAdapterInitializationCompleteListener listener) {
        config = initializationConfig;
        if (listener != null) {
            listener.onAdapterInitializationComplete();
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
