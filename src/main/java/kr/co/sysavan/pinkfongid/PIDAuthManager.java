/*
 * Singleton that keeps an OAuth AuthState for one client, persists it in private
 * SharedPreferences, and mirrors the refresh token, user id and email through
 * PIDAuthStateShareProvider so copies can be reconciled by update time. Public calls either launch
 * browser-based login, sign-up or profile pages for result, or queue work on a single-thread
 * executor for logout requests and a geo-IP check. Concurrent token refreshes are merged: the
 * first caller starts the request and later callers join a pending list that handleTokenResponse
 * drains. Callbacks are delivered through callbackExecutor. setConfig has to run before any call
 * that reads config.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.j;
import net.openid.appauth.q;
import net.openid.appauth.r;

import org.json.JSONObject;

public class PIDAuthManager {
    /**
     * Null until setConfig; initAuthService, the fallback in loadAuthState and every request
     * builder dereference it.
     */
    private PIDConfig config;

    private final Context appContext;
    /**
     * Single thread, so geo-IP checks, authorization starts, logout requests and profile launches
     * run one at a time in submission order.
     */
    private ExecutorService executor;
    /**
     * Private "AuthState" preferences holding the serialized state under "state" and the last
     * geo-IP result.
     */
    private final SharedPreferences prefs;
    /**
     * userId and email are copies of the shared values, refreshed by syncFromPrefs.
     */
    private long userId = 0;
    private String email = "";
    /**
     * Time of the last authorization start, used to ignore repeated starts within two seconds.
     */
    private long lastAuthTime = 0;

    /**
     * Non-null only while a refresh is in flight; guarded by pendingLock.
     */
    private List<ResultCallback> pendingCallbacks;
    private final Object pendingLock = new Object();
    /**
     * Serializes reads and writes of the stored "state" entry.
     */
    private final ReentrantLock stateLock = new ReentrantLock();
    /**
     * Loaded lazily by getAuthState and replaced by updateAuthState.
     */
    private final AtomicReference<AuthState> authState = new AtomicReference<>();

    private AuthorizationService authService;

    /**
     * Cached successful geo-IP result; setConfig clears it, and the stored fallback never sets it.
     */
    private GeoIpResult geoIpResult;

    private static PIDAuthManager instance = null;

    /**
     * Creates the instance on first call from the application context; later calls ignore their
     * context.
     */
    public static PIDAuthManager getInstance(Context context) {
        if(instance == null) {
            instance = new PIDAuthManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the instance without creating one, so it is null before the first getInstance.
     */
    static PIDAuthManager peekInstance() { return instance; }

    private PIDAuthManager(Context context) {
        appContext = context.getApplicationContext();
        executor = Executors.newSingleThreadExecutor();
        prefs = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE);
    }

    /**
     * Builds a state from config alone and, for a non-empty token, attaches it through a locally
     * built token request and response, so no server call is needed. An empty or null token yields
     * a state with nothing attached.
     */
    private AuthState authStateFromRefreshToken(String refreshToken) {
        AuthState authState = new AuthState(config.createServiceConfiguration());
        if(!TextUtils.isEmpty(refreshToken) ) {
            TokenRequest request = new TokenRequest.Builder(
                    config.createServiceConfiguration(),
                    config.getClientId())
                    .b("refresh_token")
                    .d(refreshToken)
                    .build();

            TokenResponse.Builder builder = new TokenResponse.Builder(request);
            builder.d(refreshToken);
            builder.a("bearer");
            TokenResponse response = builder.build();
            authState.update(response, null);
        }
        return authState;
    }

    /**
     * Persists before publishing, so the stored copy is written whenever the in-memory one
     * changes.
     */
    private AuthState updateAuthState(AuthState state) {
        saveAuthState(state);
        authState.set(state);
        return state;
    }

    /**
     * Package-private entry for applying an authorization response; unlike
     * updateFromTokenResponse, it does not touch the shared values.
     */
    AuthState updateFromAuthorization(
                    AuthorizationResponse response,
                    AuthorizationException ex) {
        AuthState state = getAuthState();
        state.update(response, ex);
        return updateAuthState(state);
    }

    /**
     * Besides updating the state, it copies values from the response into the shared values: a
     * non-empty response.f becomes REFRESH_TOKEN, and the decoded payload of response.c supplies
     * USERID and EMAIL, falling back to the current fields when a key is absent. A parse failure
     * is logged and leaves those two unchanged.
     */
    AuthState updateFromTokenResponse(
            TokenResponse response,
            AuthorizationException ex) {
        AuthState state = getAuthState();
        state.update(response, ex);
        updateAuthState(state);
        ContentValues prefValues = PIDAuthStateShareProvider.readPreferences(appContext);
        ContentValues values = new ContentValues(prefValues);

        if(response != null) {
            if(!TextUtils.isEmpty(response.f)) {
                values.put("REFRESH_TOKEN", response.f);
            }

            if(!TextUtils.isEmpty(response.c)) {
                // The JWT payload is the second dot-separated section
                String[] secs = response.c.split("\\.");
                if(secs.length > 1) {
                    try {
                        JSONObject jsonObject = Utils.decodeJson(secs[1]);
                        values.put("USERID", jsonObject.optLong("user_id", userId));
                        values.put("EMAIL", jsonObject.optString("email", email));
                    } catch (Exception e) {
                        Log.e("PID", "", e);
                    }
                }
            }
        }

        // Saves only on change; syncAuthState then reloads userId, email and the state from the
        // shared values.
        if(!values.equals(prefValues))  {
            PIDAuthStateShareProvider.savePreferences(appContext, values, true);
        }
        syncAuthState();
        return state;
    }

    /**
     * Runs as the completion of the refresh started in requestAccessToken.
     */
    private void handleTokenResponse(TokenResponse response, AuthorizationException ex) {
        updateFromTokenResponse(response, ex);

        List<ResultCallback> callbacks;
        // Taking the list and resetting it to null under the lock lets the next requestAccessToken
        // start a new refresh while these callbacks are being notified.
        synchronized (pendingLock) {
            callbacks = pendingCallbacks;
            pendingCallbacks = null;
        }

        // One state snapshot is shared by all queued callbacks.
        AuthState state = getAuthState();

        for(ResultCallback callback : callbacks) {
            if(callback != null) {
                callbackExecutor.execute(() -> notifyTokenResponse(callback, ex, state, response));
            }
        }
    }

    private void startAuthorization(Activity activity, boolean signup, int requestCode) {
        // Returns silently when the last start was under 2000 ms ago, so a second tap 500 ms later
        // launches nothing and reports nothing; resetLastAuthTime clears the guard.
        if(System.currentTimeMillis() - lastAuthTime < 2000) return;
        AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(
                config.createServiceConfiguration(),
                config.getClientId(),
                "code",
                config.getRedirectUri()
        );

        HashMap<String, String> parameters = new HashMap<>();
        addAppInfoParams(parameters);
        addUtmParams(parameters);

        // Sign-up uses the same request with go_signup added.
        if(signup) {
            parameters.put("go_signup", "true");
        }

        authRequestBuilder.setAdditionalParameters(parameters);

        AuthorizationRequest authRequest = authRequestBuilder.build();
        // Stamped only after the request is built, right before launching.
        lastAuthTime = System.currentTimeMillis();
        activity.startActivityForResult(PIDManagementActivity.createIntent(appContext, authRequest), requestCode);
    }

    private void addAppInfoParams(Map<String, String> parameters) {
        // If the package lookup fails, app_version is still put, with a null value.
        String appVersionName = null;
        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        parameters.put("app_bundle_or_pkg", appContext.getPackageName());
        parameters.put("app_version", appVersionName);
    }

    /**
     * Null-safe, unlike the other notify helpers, which call the callback directly.
     */
    private static void notifyAuthState(ResultCallback resultCallback, AuthResult result) {
        if(resultCallback != null) resultCallback.execute(result);
    }

    private static void notifySuccess(ResultCallback callback, AuthState state) {
        AuthResult result = AuthResult.success(state.c());
        callback.execute(result);
    }

    private static void notifyError(ResultCallback callback, AuthorizationException ex) {
        AuthResult result = AuthResult.failure(ex);
        callback.execute(result);
    }

    private static void notifyLogout(ResultCallback callback, AuthorizationException ex, String responseJson) {
        AuthResult result = AuthResult.create(ex == null, null, responseJson, ex);
        callback.execute(result);
    }

    /**
     * Success means no exception; the idToken slot gets response.b() when there is a response.
     */
    private static void notifyTokenResponse(ResultCallback callback, AuthorizationException ex, AuthState state, TokenResponse response) {
        AuthResult result = AuthResult.create(ex == null, state.c(),
                response != null ? response.b() : null, ex);
        callback.execute(result);
    }

    /**
     * Shared executor through which results reach callers instead of running on the thread that
     * produced them.
     */
    public static final Executor callbackExecutor = new Utils.MainThreadExecutor();

    private static void notifyResultDirect(ResultCallback callback, AuthResult result) {
        callback.execute(result);
    }

    private static void deliverGeoIp(GeoIpCallback callback, GeoIpResult result) {
        callback.onGeoIpResult(result);
    }

    private void notifyCachedGeoIp(GeoIpCallback callback) {
        callback.onGeoIpResult(geoIpResult);
    }

    private void notifyCachedGeoIpAsync(GeoIpCallback callback) {
        callback.onGeoIpResult(geoIpResult);
    }

    /**
     * Opens the profile URI with app, UTM, client id and token query parameters, joined in HashMap
     * iteration order. The intent is either the custom-tab intent or a plain ACTION_VIEW depending
     * on browser.d, restricted to package browser.a, and started for result.
     */
    private void launchEndSessionBrowser(AuthResult authResult, Activity activity, int requestCode) {
        HashMap<String, String> parameters = new HashMap<>();
        addAppInfoParams(parameters);
        addUtmParams(parameters);

        parameters.put("client_id", config.getClientId());
        parameters.put("token", authResult.accessToken);

        List<String> query = new ArrayList<>();
        for(String key : parameters.keySet()) {
            query.add(String.format(Locale.US, "%s=%s", key, parameters.get(key)));
        }
        Uri uri = Uri.parse(String.format(Locale.US, "%s?%s", config.getProfileUri(), TextUtils.join("&", query)));
        CustomTabsIntent.Builder builder = authService.a(uri);
        builder.a(true);
        CustomTabsIntent intent = builder.a();
        net.openid.appauth.a.b_2 browser = authService.a();
        Intent newIntent = browser.d ? intent.a : new Intent(Intent.ACTION_VIEW);
        newIntent.setPackage(browser.a);
        newIntent.setData(uri);
        activity.startActivityForResult(newIntent, requestCode);
    }

    /**
     * Posts a form body with client_id, the given refresh token and app info to the logout URI,
     * with the access token as bearer. A non-2xx status still reads the error stream and counts as
     * success, because only exceptions set ex; each exception kind maps to its own
     * AuthorizationException constant. The response text travels in the result's idToken slot via
     * notifyLogout.
     */
    private void performLogout(AuthResult authResult, String refreshToken, ResultCallback callback) {
        AuthorizationException ex = null;
        String resultJson = null;

        InputStream input = null;
        try {
            HttpURLConnection client = (HttpURLConnection) new URL(config.getLogoutUri().toString()).openConnection();
            client.setRequestProperty("Authorization", "Bearer " + authResult.accessToken);
            client.setRequestMethod("POST");
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            client.setDoOutput(true);

            Map<String, String> parameters = new HashMap<>();
            parameters.put("client_id", config.getClientId());
            parameters.put("refresh_token", refreshToken);

            addAppInfoParams(parameters);

            String body = net.openid.appauth.c.b_2.a(parameters);
            client.setRequestProperty("Content-Length", String.valueOf(body.length()));
            OutputStreamWriter wr = new OutputStreamWriter(client.getOutputStream());
            wr.write(body);
            wr.flush();

            if (client.getResponseCode() >= 200 && client.getResponseCode() < 300) {
                input = client.getInputStream();
            } else {
                input = client.getErrorStream();
            }
            resultJson = Utils.readStream(input);
            Log.i("PID", "" + resultJson);
        } catch (MalformedURLException e) {
            Log.e("PID", "Failed to parse l response");
            ex = AuthorizationException.a_2.a;
        } catch (IOException e) {
            Log.e("PID", "Network error when request logout endpoint", e);
            ex = AuthorizationException.b_2.d;
        } catch(Exception e) {
            Log.e("PID", "", e);
            ex = AuthorizationException.a_2.i;
        } finally {
            Utils.closeQuietly(input);
        }
        if(callback != null) {
            AuthorizationException finalEx = ex;
            String finalResultJson = resultJson;
            callbackExecutor.execute(() -> notifyLogout(callback, finalEx, finalResultJson));
        }
    }

    /**
     * Reads the refresh token before clearing REFRESH_TOKEN, USERID and EMAIL in the shared
     * values, because syncAuthState then rebuilds the state from the cleared value and the token
     * could no longer be read.
     */
    private void finishLogout(boolean callLogoutEndpoint, ResultCallback callback, AuthResult result) {
        String refreshToken = getRefreshToken();

        ContentValues prefs = PIDAuthStateShareProvider.readPreferences(appContext);
        prefs.put("REFRESH_TOKEN", "");
        prefs.put("USERID", 0L);
        prefs.put("EMAIL", "");

        PIDAuthStateShareProvider.savePreferences(appContext, prefs, true);

        syncAuthState();

        // The endpoint is called only when the token fetch succeeded and the caller asked for it;
        // otherwise the fetch result itself is delivered.
        if(!result.success || !callLogoutEndpoint) {
            if (callback != null) {
                callbackExecutor.execute(() -> notifyResultDirect(callback, result));
            }
        } else {
            executor.submit(() -> performLogout(result, refreshToken, callback));
        }
    }

    /**
     * UTM source and medium come from Utils helpers applied to the package name.
     */
    private void addUtmParams(Map<String, String> parameters)  {
        String packageName = appContext.getPackageName();
        String appId = Utils.extractAppId(packageName);
        String storeChannel = Utils.getStoreChannel(packageName);

        parameters.put("utm_source", appId);
        parameters.put("utm_medium", storeChannel);
    }

    /**
     * Runs on the executor. It serves the cached result if one is present; otherwise it fetches
     * with 5 s timeouts, parses available and country, stores them and caches the result. On any
     * failure it returns the last stored values with the exception, uncached, so the next call
     * tries the network again.
     */
    private void checkGeoIp(GeoIpCallback callback) {
        if(geoIpResult != null) {
            if (callback != null) {
                callbackExecutor.execute(() -> notifyCachedGeoIpAsync(callback));
            }
            return;
        }

        Exception exception = null;
        String resultJson = null;
        String countryCode = null;
        boolean isAvailable = false;
        InputStream input = null;

        try {
            HttpURLConnection client = (HttpURLConnection) new URL(config.getGeoIpCheckUri().toString()).openConnection();
            client.setRequestMethod("GET");
            client.setConnectTimeout(5000);
            client.setReadTimeout(5000);

            // Error bodies are read too, so a non-2xx JSON reply is parsed like a success.
            if (client.getResponseCode() >= 200 && client.getResponseCode() < 300) {
                input = client.getInputStream();
            } else {
                input = client.getErrorStream();
            }

            resultJson = Utils.readStream(input);
            Log.i("PID", "" + resultJson);
        } catch (IOException e) {
            Log.e("PID", "Network error when request check geoip endpoint", e);
            exception = e;
        } catch(Exception e) {
            Log.e("PID", "", e);
            exception = e;
        } finally {
            Utils.closeQuietly(input);
        }

        if(!TextUtils.isEmpty(resultJson) && exception == null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                isAvailable = jsonObject.optBoolean("available", false);
                countryCode = jsonObject.optString("country");

                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("local_checkgeoip_available", isAvailable);
                editor.putString("local_checkgeoip_countrycode", countryCode);
                editor.apply();

                geoIpResult = GeoIpResult.create(isAvailable, countryCode, null);
                if(callback != null) {
                    callbackExecutor.execute(() -> notifyCachedGeoIp(callback));
                }
                return;
            } catch (Exception e) {
                exception = e;
            }
        }

        // Fall back to the last stored result
        isAvailable = prefs.getBoolean("local_checkgeoip_available", false);
        countryCode = prefs.getString("local_checkgeoip_countrycode", null);

        // With an empty body and no exception, this fallback result carries a null exception.
        GeoIpResult result = GeoIpResult.create(isAvailable, countryCode, exception);

        if(callback != null) {
            callbackExecutor.execute(() -> deliverGeoIp(callback, result));
        }
    }

    /**
     * Queued behind other executor work, so a pending logout request delays the check.
     */
    public void checkGeoIpAsync(GeoIpCallback callback) {
        executor.submit(() -> checkGeoIp(callback));
    }

    /**
     * The auth service is created on the calling thread; the authorization start then runs on the
     * executor.
     */
    public void login(Activity activity, int requestCode) {
        initAuthService(false);
        executor.submit(() -> startLogin(activity, requestCode));
    }

    public void signUp(Activity activity, int requestCode) {
        initAuthService(false);
        executor.submit(() -> startSignUp(activity, requestCode));
    }

    private void startLogin(Activity activity, int requestCode) {
        startAuthorization(activity, false, requestCode);
    }

    private void startSignUp(Activity activity, int requestCode) {
        startAuthorization(activity, true, requestCode);
    }

    /**
     * A failed fetch opens Utils.TemoFailAcitivty; a successful one opens the profile page with
     * the fresh token. Both are started for result under the same request code.
     */
    private void handleRefreshResult(Activity activity, int requestCode, AuthResult authResult) {
        if (!authResult.success ) {
            activity.startActivityForResult(new Intent(activity, Utils.TemoFailAcitivty.class), requestCode);
        } else {
            executor.submit(() -> launchEndSessionBrowser(authResult, activity, requestCode));
        }
    }

    /**
     * Goes through fetchToken, so a refresh may happen before handleRefreshResult picks the
     * activity to start.
     */
    public void loginWithFallback(Activity activity, int requestCode) {
        initAuthService(false);;
        fetchToken(result -> handleRefreshResult(activity, requestCode, result));
    }

    /**
     * Syncs the shared values first and creates an empty state from the config when
     * getAuthState().b() is null. It then rebuilds the auth service unconditionally and drops the
     * cached geo-IP result, so the result is fetched again for the new config.
     */
    public void setConfig(PIDConfig serviceConfig) {
        this.config = serviceConfig;
        syncAuthState();

        if(getAuthState().b() == null) {
            AuthState authState = new AuthState(config.createServiceConfiguration());
            updateAuthState(authState);
        }

        initAuthService(true);
        geoIpResult = null;
    }

    public void fetchToken(ResultCallback callback) {
        requestAccessToken(false, null, callback);
    }

    /**
     * Skips the cached-token shortcut; notifyAuthState lets the callback be null.
     */
    public void forceRefresh(ResultCallback callback) {
        requestAccessToken(true, null, result -> notifyAuthState(callback, result));
    }

    /**
     * Fetches a token, then clears the stored credentials and calls the logout endpoint; see
     * finishLogout.
     */
    public void requestToken(ResultCallback callback) {
        requestTokenOptional(callback, true);
    }

    /**
     * With callLogoutEndpoint false, local credentials are cleared without contacting the server.
     */
    public void requestTokenOptional(ResultCallback callback, boolean callLogoutEndpoint) {
        requestAccessToken(false, null, result -> finishLogout(callLogoutEndpoint, callback, result));
    }

    /**
     * There are three paths. Unless forced, a state whose e() is false is reported at once; when
     * getRefreshToken gives null, an error is reported; otherwise the callback joins or starts a
     * refresh. tokenParameters are merged over the app info parameters and may override them.
     */
    public void requestAccessToken(boolean forceRefresh, Map<String, String> tokenParameters, ResultCallback callback) {
        AuthState authState = getAuthState();
        if (!forceRefresh && !getAuthState().e()) {
            callbackExecutor.execute(() -> notifySuccess(callback, authState));
        } else {
            initAuthService(false);

            if(getRefreshToken() == null) {
                AuthorizationException error = AuthorizationException.a(AuthorizationException.a_2.h,
                        new IllegalStateException("No refresh token available and token have expired"));
                callbackExecutor.execute(() -> notifyError(callback, error));
                return;
            }

            r.a(pendingLock, "pending actions sync object cannot be null");

            // Only the first caller starts a refresh; later callers wait for its result
            synchronized (pendingLock) {
                if(pendingCallbacks != null) {
                    pendingCallbacks.add(callback);
                    return;
                } else {
                    pendingCallbacks = new ArrayList<>();
                    pendingCallbacks.add(callback);
                }
            }

            HashMap<String, String> parameters = new HashMap<>();
            addAppInfoParams(parameters);
            if(tokenParameters != null) {
                parameters.putAll(tokenParameters);
            }


            TokenRequest refreshRequest = new TokenRequest.Builder( config.createServiceConfiguration(),
                    config.getClientId())
                    .b("refresh_token")
                    .d(getRefreshToken())
                    .setAdditionalParameters(parameters)
                    .build();

            // handleTokenResponse then notifies every callback gathered in pendingCallbacks.
            getAuthService().a(refreshRequest, q.a, this::handleTokenResponse);
        }
    }

    public long getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    /**
     * True when getRefreshToken returns a non-empty value; expiry is not considered.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getRefreshToken());
    }

    public String getRefreshToken() {
        AuthState authState = getAuthState();
        return authState.a();
    }

    /**
     * Reconciles the local shared values with the latest provider values by __UPDATE_TIME__, with
     * missing times counting as 0. A newer local set is broadcast, a newer remote set is saved
     * locally, and equal times change nothing. For example, local 200 and remote 150 broadcasts
     * the local set, and with no remote values any stamped local set is broadcast. It ends by
     * reloading the fields.
     */
    public void syncAuthState() {
        ContentValues current = PIDAuthStateShareProvider.readPreferences(appContext);
        ContentValues updated = PIDAuthStateShareProvider.getLatestValues(appContext);
        if(updated == null) updated = new ContentValues();
        long updatedTime = unboxLong(updated.getAsLong("__UPDATE_TIME__"));
        long currentTime = unboxLong(current.getAsLong("__UPDATE_TIME__"));

        if(currentTime > updatedTime) {
            PIDAuthStateShareProvider.broadcastToProviders(appContext, current);
        } else if(currentTime < updatedTime) {
            PIDAuthStateShareProvider.savePreferences(appContext, updated, false);
        }

        syncFromPrefs();
    }

    /**
     * Rebuilds the state only when the shared REFRESH_TOKEN differs from the value
     * getAuthState().a() holds, so an unchanged token keeps the existing state.
     */
    void syncFromPrefs() {
        String storedRefreshToken = getAuthState().a();
        String refreshToken = PIDAuthStateShareProvider.getValue(appContext, "REFRESH_TOKEN", "");

        if(!TextUtils.equals(refreshToken, storedRefreshToken)) {
            Log.i("PID", "sync - new refresh token found");
            AuthState newAuthState = authStateFromRefreshToken(refreshToken);
            updateAuthState(newAuthState);
        }

        userId = PIDAuthStateShareProvider.getValue(appContext, "USERID", 0L);
        email = PIDAuthStateShareProvider.getValue(appContext, "EMAIL","");
    }

    /**
     * Lets the next startAuthorization run without waiting out the two-second guard.
     */
    void resetLastAuthTime() {
        lastAuthTime = 0;
    }

    AuthorizationService getAuthService() {
        return authService;
    }

    /**
     * Nulls the field so the next initAuthService builds a new service.
     */
    void disposeAuthService() {
        if(authService != null) {
            authService.b();
            authService = null;
        }
    }

    /**
     * Without force, an existing service is reused; with force, the old one is disposed first. It
     * needs config for the browser matcher.
     */
    private void initAuthService(boolean force) {
        if (authService != null && !force) return;

        disposeAuthService();

        net.openid.appauth.b_2.a_2 builder = new net.openid.appauth.b_2.a_2();
        builder.a(config.getBrowserMatcher());
        builder.a(net.openid.appauth.b.b_2.a);
        authService = j.a(appContext, builder.a());
    }

    /**
     * If two threads load at once, the one that loses compareAndSet discards its copy and returns
     * the winner's.
     */
    public AuthState getAuthState() {
        if(authState.get() == null) {
            AuthState state = loadAuthState();
            if(authState.compareAndSet(null, state))  {
                return state;
            }
        }

        return authState.get();
    }

    /**
     * A stored value that fails to deserialize is replaced by a fresh state from config, so config
     * must be set first.
     */
    private AuthState loadAuthState() {
        AuthState state;
        stateLock.lock();
        try {
            String currentState = prefs.getString("state", null);
            try {
                state = AuthState.a(currentState);
            } catch (Exception ex) {
                Log.w("PID", "Failed to deserialize stored auth state - discarding");
                state = new AuthState(this.config.createServiceConfiguration());
            }
        } finally {
            stateLock.unlock();
        }
        return state;
    }

    /**
     * A null state removes the stored entry instead of writing one.
     */
    private void saveAuthState(AuthState state) {
        stateLock.lock();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            if (state == null) {
                editor.remove("state");
            } else {
                editor.putString("state", state.g());
            }
            editor.apply();
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Treats a missing value as 0, for example when there is no __UPDATE_TIME__ stamp.
     */
    private static long unboxLong(Long boxed) {
        return boxed != null ? boxed : 0L;
    }
}
