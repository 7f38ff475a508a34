/*
 * Runs an AppAuth authorization-code login for the app's account service. restoreState loads a
 * JSON-serialized AuthorizationRequest and the authStarted and useLocalWebBrowser flags, either
 * from the launching intent or from saved state. On its first onResume it builds a browser intent
 * (the in-app PIDLocalWebBrowser, or the browser AppAuth's descriptor picks) and hands it to
 * AuthorizationManagementActivity. It then sets authStarted so later resumes do not relaunch.
 * handleAuthResult either exchanges the returned code for tokens through PidAuthManager's
 * AuthorizationService or finishes with a canceled result. onSaveInstanceState writes the same
 * three keys restoreState reads, so the flow survives recreation.
 */
package kr.co.sysavan.pinkfongid;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import app.market.Logger;


import kotlin.jvm.internal.Intrinsics;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.browser.BrowserDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.PidAuthManager;
import app.auth.PidLoginHandler;

public final class PIDManagementActivity extends AppCompatActivity {
    public static final int $stable;
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * activity is started; launch results are delivered to a PidLoginHandler bound to this
     * activity.
     */
    public final ActivityResultLauncher authLauncher;
    public AuthorizationRequest authRequest;
    /**
     * Set once the browser flow has been launched and persisted across recreation, so returning to
     * onResume from the browser does not start a second authorization.
     */
    public boolean authStarted;
    /**
     * Set when handleAuthResult accepts a non-canceled result; onBackPressed reads it.
     */
    public boolean responseReceived;
    public boolean useLocalWebBrowser;
    public final boolean useResultLauncher;

    static {
        $stable = 0;
    }

    public PIDManagementActivity() {
        super();
        // Fixed to true, which selects the authLauncher path in onResume; the onActivityResult,
        // onNewIntent and "extrafailed" branches run only when it is false.
        this.useResultLauncher = true;
        ActivityResultLauncher activityResultLauncherRegisterForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PidLoginHandler(this));
        Intrinsics.checkNotNullExpressionValue(activityResultLauncherRegisterForActivityResult, "registerForActivityResult(...)");
        this.authLauncher = activityResultLauncherRegisterForActivityResult;
    }

    /**
     * A null bundle logs and finishes. A missing key or unparsable JSON also finishes, because any
     * Throwable is caught. The two flags are read only after a successful parse and default to
     * false, so a fresh launch that carries only "authRequest" starts the flow.
     */
    public final void restoreState(Bundle bundle) {
        boolean failed;
        if (bundle == null) {
            PidAuthManager.logger.warn("No stored state - unable to handle response");
            finish();
            return;
        }
        try {
            String string = bundle.getString("authRequest");
            // Throws when "authRequest" is absent, and the catch below turns that into finish()
            // just like malformed JSON.
            Intrinsics.checkNotNull(string);
            this.authRequest = AuthorizationRequest.jsonDeserialize(new JSONObject(string));
            failed = false;
        } catch (Throwable th) {
            failed = true;
        }
        if (failed) {
            finish();
        } else {
            this.authStarted = bundle.getBoolean("authStarted", false);
            this.useLocalWebBrowser = bundle.getBoolean("useLocalWebBrowser", false);
        }
    }

    /**
     * succeeded is true only for a non-canceled result. Every failure path below sets result code 0
     * (canceled), finishes the activity and resets PidAuthManager.expiryTime to 0.
     */
    public final void handleAuthResult(boolean succeeded, Intent intent) {
        // A canceled result, a null intent or an intent without extras are all treated as a user
        // cancel. The caller receives USER_CANCELED_AUTH_FLOW, and expiryTime is reset to 0.
        if (!succeeded || intent == null || intent.getExtras() == null) {
            PidAuthManager.logger.debug("Authorization flow canceled by user", (Throwable) null);
            setResult(0, AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW, null).toIntent());
            finish();
            long j = 0;
            PidAuthManager.expiryTime = j;
            return;
        }
        // Set before parsing, so back presses are ignored from here on, even if parsing throws.
        this.responseReceived = true;
        AuthorizationResponse authorizationResponsePid;
        // A missing extra leaves the response null. Malformed JSON throws IllegalArgumentException
        // instead of producing a canceled result.
        if (!intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            authorizationResponsePid = null;
        } else {
            try {
                String stringExtra = intent.getStringExtra("net.openid.appauth.AuthorizationResponse");
                authorizationResponsePid = AuthorizationResponse.jsonDeserialize(new JSONObject(stringExtra));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Intent contains malformed auth response", e);
            }
        }
        // Null unless the intent carries an AppAuth error.
        AuthorizationException authorizationExceptionFromIntent = AuthorizationException.fromIntent(intent);
        if (authorizationResponsePid != null || authorizationExceptionFromIntent != null) {
            PidAuthManager.updateAuthResponse(authorizationResponsePid, authorizationExceptionFromIntent);
        }
        // A response with an authorization code wins over any error. The activity is not finished
        // here; the token response goes to a new PidLoginHandler.
        if ((authorizationResponsePid != null ? authorizationResponsePid.authorizationCode : null) != null) {
            PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
            PidAuthManager.updateAuthResponse(authorizationResponsePid, authorizationExceptionFromIntent);
            PidAuthManager.logger.debug("Exchanging authorization code", (Throwable) null);
            // The exchange reuses the redirect URI and PKCE code verifier of the original request.
            TokenRequest tokenRequest = authorizationResponsePid.createTokenExchangeRequest();
            PidLoginHandler loginHandler = new PidLoginHandler(this);
            pidAuthManager.getAuthService().performTokenRequest(tokenRequest, loginHandler);
            return;
        }
        // An error without a code is logged and returned to the caller as its own exception. The
        // stored auth state is then cleared and expiryTime set to 0.
        if (authorizationExceptionFromIntent != null) {
            Logger logger = PidAuthManager.logger;
            String message = authorizationExceptionFromIntent.getMessage();
            logger.error("Authorization flow failed: " + message, (Throwable) null);
            setResult(0, AuthorizationException.fromTemplate(authorizationExceptionFromIntent, null).toIntent());
            finish();
            PidAuthManager.clearAuthState();
            long j2 = 0;
            PidAuthManager.expiryTime = j2;
            return;
        }
        // Reached when the intent has extras but neither a response nor an error. This is reported
        // as STATE_MISMATCH.
        PidAuthManager.logger.error("No authorization state retained - reauthorization required", (Throwable) null);
        setResult(0, AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH, null).toIntent());
        finish();
        long j3 = 0;
        PidAuthManager.expiryTime = j3;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. Any result code other than 0 (RESULT_CANCELED) counts
        // as success.
        if (!this.useResultLauncher && requestCode == 100) {
            handleAuthResult(resultCode != 0, data);
        }
    }

    @Override
    public final void onBackPressed() {
        // After handleAuthResult has accepted a result, back presses are swallowed, and the
        // activity stays until a later finish().
        if (this.responseReceived) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first launch reads the request from the launching intent's extras; a recreation reads
        // what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            restoreState(extras);
            return;
        }
        restoreState(savedInstanceState);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Replacing the intent lets onResume see the "extrafailed" extra re-delivered by the
        // completion or cancel PendingIntent.
        if (!this.useResultLauncher) {
            setIntent(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The extra's value is passed straight as succeeded: the completion intent carries true,
        // the cancel intent false.
        if (this.authStarted && !this.useResultLauncher && getIntent().hasExtra("extrafailed")) {
            handleAuthResult(getIntent().getBooleanExtra("extrafailed", false), getIntent());
        }
        // Any resume after the launch, such as coming back from the browser, stops here.
        if (this.authStarted) {
            return;
        }
        Intent authIntent;
        // The in-app browser gets an explicit intent with the request URI as its data.
        if (this.useLocalWebBrowser) {
            Intent intent = new Intent(this, (Class<?>) PIDLocalWebBrowser.class);
            AuthorizationRequest authRequest = this.authRequest;
            // Lateinit check: throws UninitializedPropertyAccessException if restoreState never
            // set authRequest.
            if (authRequest == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                authRequest = null;
            }
            authIntent = intent.setData(authRequest.toUri());
        } else {
            PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
            AuthorizationService session = pidAuthManager.getAuthService();
            AuthorizationRequest authRequest2 = this.authRequest;
            if (authRequest2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                authRequest2 = null;
            }
            CustomTabsIntent.Builder tabBuilder = session.createCustomTabsIntentBuilder(authRequest2.toUri());
            // Custom tab setup: hide the URL bar, show the title, disable download/star buttons and background interaction
            tabBuilder.setUrlBarHidingEnabled(true);
            tabBuilder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = tabBuilder.build();
            Intent tabBuilderIntent = customTabsIntent.intent;
            tabBuilderIntent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", true);
            tabBuilderIntent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", true);
            tabBuilderIntent.putExtra("androidx.browser.customtabs.extra.DISABLE_BACKGROUND_INTERACTION", true);
            tabBuilderIntent.putExtra("android.support.customtabs.extra.SEND_TO_EXTERNAL_HANDLER", false);
            AuthorizationRequest authRequest3 = this.authRequest;
            if (authRequest3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                authRequest3 = null;
            }
            Uri uri2 = Uri.parse("android-app://" + getPackageName());
            authIntent = customTabsIntent.intent;
            authIntent.putExtra("android.intent.extra.REFERRER", uri2);
            AuthorizationService session2 = pidAuthManager.getAuthService();
            Uri requestUri = authRequest3.toUri();
            BrowserDescriptor descriptor = session2.getBrowserDescriptor();
            // When AppAuth's chosen browser does not support custom tabs, a plain VIEW intent
            // replaces the tab intent, dropping the extras and referrer set above.
            if (!descriptor.useCustomTab) {
                authIntent = new Intent("android.intent.action.VIEW");
            }
            // Whichever intent is used, it is pinned to the descriptor's browser package and
            // pointed at the request URI.
            authIntent.setPackage(descriptor.packageName);
            authIntent.setData(requestUri);
            Logger logger = PidAuthManager.logger;
            logger.debug("Using " + authIntent.getPackage() + " as browser for auth, custom tab = " + descriptor.useCustomTab, (Throwable) null);
            logger.debug("Initiating authorization request to " + authRequest3.configuration.authorizationEndpoint, (Throwable) null);
        }
        Intrinsics.checkNotNull(authIntent);
        // AuthorizationManagementActivity opens authIntent and returns its result to authLauncher,
        // so no PendingIntents are passed.
        if (this.useResultLauncher) {
            AuthorizationRequest authRequest4 = this.authRequest;
            if (authRequest4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                authRequest4 = null;
            }
            Intent intentE = AuthorizationManagementActivity.createStartIntent(this, authRequest4, authIntent, null, null);
            this.authLauncher.launch(intentE);
        } else {
            // Completion and cancellation come back to this activity, flagged by "extrafailed"
            Intent intent2 = new Intent(this, (Class<?>) PIDManagementActivity.class);
            intent2.putExtra("extrafailed", true);
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent intent3 = new Intent(this, (Class<?>) PIDManagementActivity.class);
            intent3.putExtra("extrafailed", false);
            intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both PendingIntents target this activity with request code 0; SINGLE_TOP with
            // CLEAR_TOP re-delivers to the existing instance through onNewIntent.
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent2, 0);
            PendingIntent activity2 = PendingIntent.getActivity(this, 0, intent3, 0);
            AuthorizationRequest authRequest5 = this.authRequest;
            if (authRequest5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authRequest");
                authRequest5 = null;
            }
            Intent intentE2 = AuthorizationManagementActivity.createStartIntent(this, authRequest5, authIntent, activity, activity2);
            startActivity(intentE2);
        }
        // Set after either launch path, so the next onResume returns early.
        this.authStarted = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Throws if authRequest was never set. The request is stored as its JSON string, in the
        // format restoreState parses back with jsonDeserialize.
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("authStarted", this.authStarted);
        AuthorizationRequest authRequest = this.authRequest;
        if (authRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authRequest");
            authRequest = null;
        }
        outState.putString("authRequest", authRequest.jsonSerializeString());
        outState.putBoolean("useLocalWebBrowser", this.useLocalWebBrowser);
    }
}
