/*
 * Hosts a Cocos2d-x game in landscape, backed by the native library that the static initializer
 * loads before any instance exists. onCreate builds an AdsManager, fills its test-device set,
 * launches ad SDK initialization on the IO dispatcher, and launches the startup task, all in the
 * activity's lifecycle scope. Message keys sent by the game client drive interstitial preloading
 * and showing, remote-config fetching and the more-apps task. A new intent whose URI has
 * action=purchaseopen is forwarded to the client. admobHelper is assigned only in onCreate, and
 * the ad message handlers throw if it is still null.
 */
package kr.co.sysavan.torveno123numbers;

import adconfig.ShowCompletion;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.pm.PackageManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import java.util.Map;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.market.LogLevel;
import app.market.Logger;
import app.market.LoggerKt;

import app.ads.ActivityFunction;
import app.ads.AdsManager;
import app.ads.CallbackHolder;
import app.ads.InitAdsContinuation;
import app.ads.RemoteConfigFetcher;
import host.ShowResult;
import host.GameTasksKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import kr.co.sysavan.cocos2dx.common.HostClientProxy;
import kr.co.sysavan.cocos2dx.common.SSGameLibActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.push.LazyInitializer;

public final class GameActivity extends SSGameLibActivity {
    public static final Logger logger;
    /**
     * Assigned in onCreate and read by the interstitial message handlers.
     */
    public AdsManager admobHelper;
    /**
     * Built once per instance with four keys: three integer values and an empty string for
     * crm_url.
     */
    public final Map<String, Object> defaultConfig;
    public final MutableStateFlow loadingState;
    /**
     * Created on the first getState call by LazyInitializer; later calls return the same object.
     */
    public final Lazy stateLazy;

    public GameActivity() {
        super(false, 0L, 3, null);
        this.stateLazy = LazyKt.lazy(new LazyInitializer(18));
        this.defaultConfig = MapsKt.mapOf(new Pair[]{new Pair("free_item_count", 3), new Pair("ad_show_condition_for_click_count", 2), new Pair("crm_index", 1), new Pair("crm_url", "")});
        this.loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    /**
     * The first call runs the lazy initializer, and the result is cast to FirebaseRemoteConfig.
     */
    public static final FirebaseRemoteConfig getState(GameActivity gameActivity) {
        return (FirebaseRemoteConfig) gameActivity.stateLazy.getValue();
    }

    @Override
    public final Cocos2dxActivity.DesignedOrientation getDesignedOrientation() {
        return Cocos2dxActivity.DesignedOrientation.Landscape;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Wrapping the whole body lets a checked exception such as NameNotFoundException from
        // getApplicationInfo be rethrown unchanged through sneakyThrow, without a throws clause.
        try {
            super.onCreate(bundle);
            AdsManager adsManager = new AdsManager(this);
            LinkedHashSet listeners = adsManager.listeners;
            // LinkedHashSet keeps insertion order and drops duplicates, so the set holds at least
            // these five ids.
            listeners.addAll((Collection) CollectionsKt.listOf(new String[]{"06F8D62850CA5E307CB4826C5588D393", "E0D08E68FC6E82D45AAAEE2F054ECDCB", "748133A6C3568DE56A703D0C4F6284F2", "16B3748740B46B8628E63A07AD1AF4B2", "E8F3D88B3EA252357BE983FFFADD7740"}));
            this.admobHelper = adsManager;
            // Ad setup runs unless this manager's SDK initialization has already ended; the startup
            // task below is launched either way.
            if (!adsManager.store.isCompleted()) {
                // All three audience tags are left UNSPECIFIED, and the personalization state is
                // DEFAULT.
                RequestConfiguration.TagForChildDirectedTreatment tagForChildDirectedTreatment = RequestConfiguration.TagForChildDirectedTreatment.UNSPECIFIED;
                RequestConfiguration.TagForUnderAgeOfConsent tagForUnderAgeOfConsent = RequestConfiguration.TagForUnderAgeOfConsent.UNSPECIFIED;
                RequestConfiguration.MaxAdContentRating maxAdContentRating = RequestConfiguration.MaxAdContentRating.UNSPECIFIED;
                String[] defaultTestDevices = {"B3EEABB8EE11C2BE770B684D95219ECB"};
                ArrayList testDeviceIds = new ArrayList<>(CollectionsKt.listOf(defaultTestDevices));
                RequestConfiguration.PublisherPrivacyPersonalizationState personalizationState = RequestConfiguration.PublisherPrivacyPersonalizationState.DEFAULT;
                // Registered test devices replace the defaults, the default device is appended again
                if (!listeners.isEmpty()) {
                    List registeredIds = CollectionsKt.toList(listeners);
                    testDeviceIds.clear();
                    testDeviceIds.addAll(registeredIds);
                    testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                }
                RequestConfiguration requestConfig = new RequestConfiguration.Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                        .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent).setMaxAdContentRating(maxAdContentRating)
                        .setTestDeviceIds(testDeviceIds).setPublisherPrivacyPersonalizationState(personalizationState).build();
                // Without GET_META_DATA metaData is not filled in. API 33+ needs the flags overload
                // instead.
                ApplicationInfo applicationInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? getPackageManager().getApplicationInfo(getPackageName(), PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA)) : getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // getApplicationInfo throws rather than returning null, so this check does not
                // fail in practice.
                Intrinsics.checkNotNull(applicationInfo);
                Bundle metaData = applicationInfo.metaData;
                // A missing meta-data bundle or key gives a null string, which becomes "" for the
                // builder.
                String string = metaData != null ? metaData.getString("com.google.android.gms.ads.APPLICATION_ID") : null;
                InitializationConfig initConfig = new InitializationConfig.Builder(string == null ? "" : string).setRequestConfiguration(requestConfig).build();
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
                // Initialization runs on the IO dispatcher inside the lifecycle scope, so it is
                // cancelled if the activity is destroyed first.
                BuildersKt.launch(scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new InitAdsContinuation(adsManager, initConfig, null));
            }
            // The startup task runs in the lifecycle scope's own context and does not wait for ad
            // initialization.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> GameTasksKt.StartupTask(this, (Continuation) completion));
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void onMessageFromClient(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "key");
        // The superclass sees every message first; unknown keys fall to default and do nothing,
        // and a null key fails the check above.
        super.onMessageFromClient(str, str2);
        switch (str) {
            case "showInterstitial": {
                AdsManager adsManager = this.admobHelper;
                if (adsManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("admobHelper");
                    throw null;
                }
                // Completion callback that receives a ShowResult; the failure paths call it
                // synchronously before returning.
                ActivityFunction activityFunction = new ActivityFunction(this, 0);
                InterstitialAd interstitialAd = adsManager.interstitialAd;
                // With no loaded ad, a load starts unless one is already running, and
                // FailNotPreloaded is reported at once, so this request never shows an ad even if
                // that load completes.
                if (interstitialAd == null) {
                    if (!adsManager.loading) {
                        adsManager.startLoading();
                    }
                    activityFunction.invoke(ShowResult.FailNotPreloaded);
                    return;
                }
                // While this flag is true, any further request is refused with FailAlreadyShowing.
                if (adsManager.initialized) {
                    activityFunction.invoke(ShowResult.FailAlreadyShowing);
                    return;
                }
                // The ad reference is cleared before showing, so the same ad is never shown twice
                // and the next request needs a fresh load.
                adsManager.interstitialAd = null;
                adsManager.initialized = true;
                ShowCompletion showCompletion = new ShowCompletion(adsManager, 14, activityFunction);
                GameActivity gameActivity = adsManager.activity;
                CallbackHolder callbackHolder = new CallbackHolder(gameActivity, showCompletion);
                // The event callback is attached before show so no event from this display is
                // missed.
                interstitialAd.setAdEventCallback(callbackHolder);
                interstitialAd.show(gameActivity);
                return;
            }
            case "fetchRemoteConfig":
                // The fetch runs as a coroutine in the lifecycle scope, and the fetcher holds this
                // activity.
                RemoteConfigFetcher fetcher = new RemoteConfigFetcher(this);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> fetcher.invoke((Continuation) completion));
                return;
            case "_moreapps_entered":
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> GameTasksKt.MoreAppsEnteredTask(this, (Continuation) completion));
                return;
            case "preloadInterstitial":
                AdsManager adsManager2 = this.admobHelper;
                if (adsManager2 != null) {
                    // Unlike the show path, this calls startLoading without first checking
                    // adsManager.loading.
                    adsManager2.startLoading();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("admobHelper");
                    throw null;
                }
            default:
                return;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        String queryParameter;
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        try {
            Uri data = intent.getData();
            // Only a data URI whose action parameter equals purchaseopen, ignoring case, gets
            // through; for example ?action=PurchaseOpen passes, while a missing URI or parameter
            // returns silently.
            if (data == null || (queryParameter = data.getQueryParameter("action")) == null || !queryParameter.equalsIgnoreCase("purchaseopen")) {
                return;
            }
            // The lowercase value is always sent, whatever case the URI used.
            HostClientProxy.sendMessageToClient("action", "purchaseopen");
        } catch (Throwable th) {
            // Any failure is wrapped in a discarded Result failure, so onNewIntent does not throw
            // after super returns.
            ResultKt.createFailure(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure makes the cast to T unchecked and erased, so any Throwable leaves
        // as is; the RuntimeException return type lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }

    static {
        LogLevel logLevel = Logger.globalLevel;
        logger = LoggerKt.getLoggerByName("GameActivity");
        // Loaded during class initialization, before any GameActivity is constructed.
        System.loadLibrary("cocos2dcpp");
    }
}
