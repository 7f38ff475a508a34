/*
 * Opens the user's profile page in a browser once a token result arrives, and reports back when
 * that page closes. onStateUpdate builds the profile URI from the configured base plus the token,
 * client id, app-info and UTM query parameters, then launches it through the host observer's
 * launcher. Without a token it launches the failure activity instead. onActivityResult ignores the
 * returned data and only calls the host's session callback. The host must have registered its
 * launcher, and PidAuthManager.pidConfig must be set, before a state update arrives.
 */
package app.auth;

import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import kr.co.sysavan.pinkfongid.AuthConfig;
import app.market.AppContext;
import androidx.browser.customtabs.CustomTabsIntent;
import net.openid.appauth.browser.BrowserDescriptor;
import kotlin.jvm.internal.Intrinsics;
import kr.co.sysavan.cocos2dx.common.MembershipProxy;
import kr.co.sysavan.pinkfongid.Utils;

public final class AuthUrlLauncher implements StateListener, ActivityResultCallback {
    public final ProfileLauncherObserver host;

    public AuthUrlLauncher(ProfileLauncherObserver profileLauncherObserver) {
        this.host = profileLauncherObserver;
    }

    @Override // app.auth.StateListener
    public final void onStateUpdate(TokenResult it) {
        PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
        String token = it.token;
        Intent intent;
        // An empty token is treated like a null one: both skip the profile page and open the
        // failure screen.
        if (token != null && token.length() != 0) {
            // LinkedHashMap keeps insertion order, so query parameters come out as token,
            // client_id, then app-info, then UTM entries; a later putAll with an existing key
            // replaces that value in its original position.
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("token", token);
            AuthConfig config = PidAuthManager.pidConfig;
            if (config == null) {
                // An unset pidConfig throws here, and the following throw null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                throw null;
            }
            map.put("client_id", config.getAppId());
            map.putAll(PidAuthManager.INSTANCE.appInfoParams());
            map.putAll(PidAuthManager.INSTANCE.utmParams());
            AuthConfig config2 = PidAuthManager.pidConfig;
            if (config2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                throw null;
            }
            // Each map entry is appended as one query parameter to a builder started from the
            // configured profile URI.
            Uri.Builder builder = ((Uri) config2.getProfileUri()).buildUpon();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }
            // The single-element array is given to the custom tabs builder as the likely URI, and
            // the same built URI becomes the intent data below.
            Uri[] uris = new Uri[1];
            Uri uri = uris[0] = builder.build();
            CustomTabsIntent tabsIntent = pidAuthManager.getAuthService().createCustomTabsIntentBuilder(uris).setShowTitle(true).build();
            BrowserDescriptor browser = pidAuthManager.getAuthService().getBrowserDescriptor();
            // Uses the Custom Tabs intent only when the browser supports custom tabs; otherwise a
            // plain VIEW intent.
            if (browser.useCustomTab) {
                intent = tabsIntent.intent;
                Intrinsics.checkNotNull(intent);
            } else {
                intent = new Intent("android.intent.action.VIEW");
            }
            // Both kinds of intent are pinned to the browser's package and carry the same built URI.
            intent.setPackage(browser.packageName);
            intent.setData(uri);
        } else {
            intent = new Intent(AppContext.getContext(), Utils.TemoFailAcitivty.class);
        }
        ActivityResultLauncher activityResultLauncher = this.host.launcher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent);
        } else {
            // A null launcher means the host's onCreate has not registered it yet, so this throws
            // instead of launching.
            Intrinsics.throwUninitializedPropertyAccessException("launcher");
            throw null;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // The result content is not read, so every return from the profile page, whether completed
        // or cancelled, triggers the session callback.
        this.host.session.invoke();
    }
}
