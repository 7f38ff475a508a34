package kr.co.sysavan.torveno123numbers;

import A6.h_2;
import A6.k_2;

import B6.z_2;

import I4.C_2;

import T3.i;
import T3.u_2;
import T3.v_2;
import T3.w_2;
import T3.x_2;
import T3.y_2;

import Z3.a_2;

import a7.E_2;
import a7.O_2;

import adconfig.PatchDao;
import adconfig.ShowCompletion;

import ads_mobile_sdk.xh1;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import compat.EnvConfig;

import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;

import d7.U_2;
import d7.a0_2;

import h7.e_2;

import app.ads.ActivityFunction;
import app.ads.AdsManager;
import app.ads.CallbackHolder;
import app.ads.InitAdsContinuation;
import host.MoreAppsEnteredTask;
import app.ads.RemoteConfigFetcher;
import host.ShowResult;
import host.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import kr.co.sysavan.cocos2dx.common.HostClientProxy;
import kr.co.sysavan.cocos2dx.common.SSGameLibActivity;

import logtags.HexFormatter;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.push.LazyInitializer;

/**
 * Landscape Cocos2dx host. It handles the ad, remote-config and more-apps messages sent from the
 * game client.
 */
public final class GameActivity extends SSGameLibActivity {
    public static final Logger logger;
    public AdsManager admobHelper;
    public final Object defaultConfig;
    public final a0_2 loadingState;
    public final k_2 stateLazy;

    public GameActivity() {
        super(false, 0L, 3, null);
        this.stateLazy = new k_2(new LazyInitializer(18));
        // Default values for the four remote-config keys: free_item_count 3,
        // ad_show_condition_for_click_count 2, crm_index 1, and crm_url.
        this.defaultConfig = z_2.y(new h_2[]{new h_2("free_item_count", 3), new h_2("ad_show_condition_for_click_count", 2), new h_2("crm_index", 1), new h_2("crm_url", "")});
        // Starts false.
        this.loadingState = U_2.b(Boolean.FALSE);
    }

    /**
     * Reads the lazy holder; the first call creates the state object.
     */
    public static final b6.b_2 getState(GameActivity gameActivity) {
        return (b6.b_2) gameActivity.stateLazy.getValue();
    }

    @Override
    public final Cocos2dxActivity.DesignedOrientation getDesignedOrientation() {
        return Cocos2dxActivity.DesignedOrientation.Landscape;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            AdsManager adsManager = new AdsManager(this);
            LinkedHashSet listeners = adsManager.listeners;
            // The set is a LinkedHashSet, so repeated IDs are dropped and insertion order is kept.
            listeners.addAll((Collection) B6.o_2.A(new String[]{"06F8D62850CA5E307CB4826C5588D393", "E0D08E68FC6E82D45AAAEE2F054ECDCB", "748133A6C3568DE56A703D0C4F6284F2", "16B3748740B46B8628E63A07AD1AF4B2", "E8F3D88B3EA252357BE983FFFADD7740"}));
            this.admobHelper = adsManager;
            // Ad setup is skipped entirely in ad-free mode, but the startup task below is launched
            // either way.
            if (!adsManager.store.isAdFree()) {
                w_2 tagForChildDirectedTreatment = w_2.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
                x_2 tagForUnderAgeOfConsent = x_2.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
                u_2 maxAdContentRating = u_2.MAX_AD_CONTENT_RATING_UNSPECIFIED;
                String[] defaultTestDevices = {"B3EEABB8EE11C2BE770B684D95219ECB"};
                ArrayList testDeviceIds = new ArrayList<>(B6.o_2.y(defaultTestDevices, true));
                v_2 personalizationState = v_2.DEFAULT;
                i audience = i.CHILD;
                // Registered test devices replace the defaults, the default device is appended again
                if (!listeners.isEmpty()) {
                    // listeners already holds the five IDs added above, so this branch always
                    // runs. The list ends as those five plus the default ID, six entries in all.
                    List registeredIds = B6.n_2.b0(listeners);
                    testDeviceIds.clear();
                    testDeviceIds.addAll(registeredIds);
                    testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                }
                y_2 requestConfig = new y_2(maxAdContentRating, testDeviceIds, personalizationState, audience);
                // 128 is PackageManager.GET_META_DATA; without it metaData is not filled in. API
                // 33+ needs the flags overload instead.
                ApplicationInfo applicationInfo = Build.VERSION.SDK_INT >= 33 ? getPackageManager().getApplicationInfo(getPackageName(), EnvConfig.applicationInfoFlags()) : getPackageManager().getApplicationInfo(getPackageName(), 128);
                P6.i.b(applicationInfo);
                Bundle metaData = applicationInfo.metaData;
                // metaData is null when the manifest declares none. A missing ID is turned into an
                // empty string below, so null never reaches the config.
                String string = metaData != null ? metaData.getString("com.google.android.gms.ads.APPLICATION_ID") : null;
                Bundle extras = new Bundle();
                String[] unusedTestDevices = {"B3EEABB8EE11C2BE770B684D95219ECB"};
                new ArrayList<>(B6.o_2.y(unusedTestDevices, true));
                PatchDao initConfig = new PatchDao(24, string == null ? "" : string, requestConfig, extras);
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
                e_2 defaultDispatcher = O_2.a;
                // Runs in the lifecycle scope, so initialisation is cancelled if the activity is
                // destroyed first.
                E_2.w(scope, h7.d_2.c, null, new InitAdsContinuation(adsManager, initConfig, null), 2);
            }
            E_2.w(LifecycleOwnerKt.getLifecycleScope(this), null, null, new StartupTask(this, null), 3);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void onMessageFromClient(String str, String str2) {
        // The key must be non-null, and super sees every message before the cases below.
        P6.i.e(str, "key");
        super.onMessageFromClient(str, str2);
        switch (str) {
            case "showInterstitial": {
                AdsManager adsManager = this.admobHelper;
                // admobHelper is set only in onCreate; a message arriving before that ends in a
                // throw.
                if (adsManager == null) {
                    P6.i.k("admobHelper");
                    throw null;
                }
                ActivityFunction activityFunction = new ActivityFunction(this, 0);
                a_2 interstitialAd = adsManager.interstitialAd;
                // No preloaded ad: start a load unless one is running and report failure at once.
                // The client has to ask again later.
                if (interstitialAd == null) {
                    if (!adsManager.loading) {
                        adsManager.startLoading();
                    }
                    activityFunction.invoke(ShowResult.FailNotPreloaded);
                    return;
                }
                // initialized serves as the "showing" flag here. A second request while it is set
                // is refused.
                if (adsManager.initialized) {
                    activityFunction.invoke(ShowResult.FailAlreadyShowing);
                    return;
                }
                // The preloaded ad is taken before showing, so each loaded ad is shown at most
                // once.
                adsManager.interstitialAd = null;
                adsManager.initialized = true;
                ShowCompletion showCompletion = new ShowCompletion(adsManager, 14, activityFunction);
                GameActivity gameActivity = adsManager.activity;
                CallbackHolder callbackHolder = new CallbackHolder(gameActivity, showCompletion);
                xh1 sdkAd = (xh1) interstitialAd;
                // The callback is attached before the show call, so no show event is missed.
                sdkAd.c.setValue(sdkAd, xh1.e[0], callbackHolder);
                sdkAd.b_4.a(gameActivity);
                return;
            }
            case "fetchRemoteConfig":
                BuildersLaunch.launch(this, new RemoteConfigFetcher(this, null));
                return;
            case "_moreapps_entered":
                E_2.w(LifecycleOwnerKt.getLifecycleScope(this), null, null, new MoreAppsEnteredTask(this, null), 3);
                return;
            case "preloadInterstitial":
                AdsManager adsManager2 = this.admobHelper;
                if (adsManager2 != null) {
                    adsManager2.startLoading();
                    return;
                } else {
                    P6.i.k("admobHelper");
                    throw null;
                }
            // Keys not listed here are only handled by super.
            default:
                return;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        String queryParameter;
        P6.i.e(intent, "intent");
        super.onNewIntent(intent);
        try {
            Uri data = intent.getData();
            // Only action=purchaseopen, in any letter case, is forwarded; a missing URI or
            // parameter is ignored.
            if (data == null || (queryParameter = data.getQueryParameter("action")) == null || !queryParameter.equalsIgnoreCase("purchaseopen")) {
                return;
            }
            HostClientProxy.sendMessageToClient("action", "purchaseopen");
        } catch (Throwable th) {
            // Failures while reading the intent are caught here and never propagate out of
            // onNewIntent.
            C_2.f(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the original throwable leaves unchanged. The return type only lets
        // callers write throw.
        throw (T) thrown;
    }

    static {
        LogLevel logLevel = Logger.globalLevel;
        logger = LoggerKt.loggerFor(new HexFormatter(27));
        // Runs once, when the class is first loaded, before any instance exists.
        System.loadLibrary("cocos2dcpp");
    }
}
