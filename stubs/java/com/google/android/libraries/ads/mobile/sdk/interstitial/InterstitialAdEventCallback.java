/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk),
 * which the Maven registry does not serve. Only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdError;

public interface InterstitialAdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(AdError fullScreenContentError) {
    }
}
