/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk),
 * which the Maven registry does not serve. Only the members the app calls.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

/**
 * A load always delivers an ad; a show runs the shown callback at once and the dismissed callback
 * on the main thread's next turn, as if the user closed the ad then. Nothing is displayed.
 */
public final class InterstitialAd {
    private final AdRequest adRequest;
    private InterstitialAdEventCallback adEventCallback;

    private InterstitialAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> callback) {
        callback.onAdLoaded(new InterstitialAd(adRequest));
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public InterstitialAdEventCallback getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        this.adEventCallback = callback;
    }

    public void show(Activity activity) {
        InterstitialAdEventCallback callback = adEventCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
        }
    }
}
