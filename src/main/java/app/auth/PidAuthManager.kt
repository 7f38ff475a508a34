/*
 * Runs OAuth sign-in for the app on top of AppAuth: it builds the sign-in intent, hands out access
 * tokens and refreshes them when needed, logs out, and runs a device-code (QR) login that polls
 * the server until a result arrives. A single AuthState is held in an AtomicReference and saved as
 * JSON in private preferences through saveAuthState. Every token path reads that state, and every
 * authorization or token response is written back into it. The user id, email and refresh token
 * are also kept in shared values (PidPreferences), which awaitQrLogin reconciles with the
 * AuthState before publishing a UserState on authStateFlow. pidConfig must be assigned and
 * loadState run before any token call; refreshes are serialised by a mutex, and one
 * AuthorizationService is created lazily and reused until disconnectBrowser.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import android.content.ContentValues
import kr.co.sysavan.pinkfongid.AuthConfig
import app.market.AppContext
import app.market.LoggerKt.loggerFor
import app.net.await
import app.compat.PackageCompat
import kr.co.sysavan.pinkfongid.PIDManagementActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.InAppAuthorizationService
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.BrowserDescriptor
import net.openid.appauth.browser.CustomTabManager
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A process-wide singleton, so the auth state, caches and flow below are shared by every caller in
 * the app.
 */
object PidAuthManager {
    /**
     * Created on first access. In the code shown, this file holds only the serialised AuthState
     * under the key "state"; the user id and email live in PidPreferences instead.
     */
    val prefs: SharedPreferences by lazy {
        AppContext.getContext().getSharedPreferences("pid_auth_state", Context.MODE_PRIVATE)
    }
    /** The signed-in user's email and id as last read from the shared preferences. */
    @JvmField @Volatile var cachedValue: String = ""
    /**
     * Holds the user id read from "USERID" in awaitQrLogin, despite its name; it stays 0 until the
     * first sync.
     */
    @JvmField @Volatile var cachedTimestamp: Long = 0L
    /**
     * String form of cachedTimestamp, refreshed alongside it; it is "0" before any sync and after
     * logout.
     */
    @JvmField @Volatile var currentUserId: String = "0"
    /** What an ID token without a user id or email leaves in the shared values: the ones held now. */
    val defaultLong: Long get() = cachedTimestamp
    val defaultString: String get() = cachedValue
    /** When a login was last launched, so that a second launch within 2 s is dropped. */
    @JvmField var expiryTime: Long = 0L

    /**
     * SupervisorJob keeps one failing launch from cancelling the others. Work runs on IO unless a
     * caller overrides the dispatcher, as startActivityCoroutine does with Main.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val logger = loggerFor {}

    /**
     * Must be assigned before buildAuthIntent, getAuthService or any token, logout or QR call;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    @JvmStatic lateinit var pidConfig: AuthConfig
    /**
     * Cached by getAuthService and reused for every token request; disconnectBrowser disposes it
     * so the next call builds a new one.
     */
    private var browserClient: AuthorizationService? = null

    /**
     * Starts with user id 0, an empty email and no refresh token, and is replaced only by
     * awaitQrLogin.
     */
    @JvmField val authStateFlow = MutableStateFlow(UserState(0L, "", false))

    /**
     * Holds nothing until loadState or saveAuthState sets it, so one of them must run before
     * getAuthState, hasRefreshToken or any token call.
     */
    @JvmField val authState = AtomicReference<AuthState>()

    /**
     * Lets only one refresh run at a time. A second caller waits, then sees the state the first
     * refresh saved, so it can return the new token without sending a second request.
     */
    private val mutex = Mutex()

    /** 伺服器回傳這些 status 時視為已核准 */
    private val approvedStatuses = setOf("approved", "authorized", "completed", "success", "ok")

    @JvmStatic
    fun disconnectBrowser() {
        // Releases the service's browser connection. Clearing the field makes getAuthService
        // rebuild the service from the current pidConfig.
        browserClient?.dispose()
        browserClient = null
    }

    /** Gets a fresh access token and hands the result to cb on the main thread. */
    fun launchInScope(cb: StateListener) = requestAccessToken(scope, cb)

    @JvmStatic
    fun requestAccessToken(scope: CoroutineScope, cb: StateListener) {
        scope.launch {
            // Passes false, so the stored token is returned unless it needs a refresh. Failures
            // come back inside the TokenResult instead of being thrown, because
            // getFreshAccessToken catches them.
            val result = getFreshAccessToken(false)
            // The callback always runs on the main thread, whatever scope the work was launched
            // on.
            withContext(Dispatchers.Main) { cb.onStateUpdate(result) }
        }
    }

    // ── Public API ───────────────────────────────────────────────────────────

    @JvmStatic fun getAuthState(): AuthState = authState.get()

    /**
     * These parameters go with the authorization request, the code exchange, every refresh, logout
     * and QR registration; a null package or version name becomes "".
     */
    fun appInfoParams(): Map<String, String> = mapOf(
        "app_bundle_or_pkg" to (AppContext.getContext().packageName ?: ""),
        "app_version" to (PackageCompat.getPackageInfo(AppContext.getContext().packageManager, AppContext.getContext().packageName, 0).versionName ?: ""),
    )

    /**
     * Example: a package "com.studio.foo_android_googleplay" has "com.studio." stripped, giving
     * "foo_android_googleplay", and is cut at "_android" to give "foo". It also contains
     * "googleplay", so the result is utm_source=foo and utm_medium=app_googleplay.
     */
    fun utmParams(): Map<String, String> {
        val packageName = AppContext.getContext().packageName!!
        val appName = run {
            val prefixes = arrayOf("publisher.example", "com.publisher.", "studio.example", "com.studio.", "com.stuido.")
            var raw = packageName
            for (prefix in prefixes) {
                // Only the first matching prefix in list order is stripped, because of the break.
                if (raw.startsWith(prefix)) { raw = raw.substring(prefix.length); break }
            }
            // Everything from the first "_android" onward is dropped; a name without it is kept
            // whole.
            val idx = raw.indexOf("_android")
            if (idx != -1) raw.substring(0, idx) else raw
        }
        // The store checks use the full package name, not the stripped one. A name containing both
        // "googleplay" and "amazon" counts as googleplay because that branch is tested first.
        val source = when {
            packageName.contains("googlemarket") || packageName.contains("googleplay") -> "googleplay"
            packageName.contains("amazon") -> "amazon"
            else -> "androidUnknown"
        }
        return mapOf(
            "utm_source" to appName,
            "utm_medium" to "app_$source"
        )
    }

    /** Starts the sign-in activity for a result from act on the main thread (StartActivityCoroutine: once in two seconds). */
    @Suppress("UNCHECKED_CAST")
    fun startActivityCoroutine(act: Activity, pidSignInRequestCode: Int) =
        scope.launch(Dispatchers.Main, block = StartActivityCoroutine(act, pidSignInRequestCode, null) as suspend CoroutineScope.() -> Unit)

    @JvmStatic
    fun buildAuthIntent(signUp: Boolean): Intent {
        // A code-flow request against the configured endpoints, client id and redirect URI.
        val builder = AuthorizationRequest.Builder(
            pidConfig.createConfig(),
            pidConfig.appId,
            ResponseTypeValues.CODE,
            pidConfig.redirectUri
        )
        // An insertion-ordered map puts app info first, then the utm values, then go_signup only
        // when signUp is true.
        val additionalParameters = LinkedHashMap<String, String>()
        additionalParameters.putAll(appInfoParams())
        additionalParameters.putAll(utmParams())
        if (signUp) additionalParameters["go_signup"] = "true"
        val request = builder.setAdditionalParameters(additionalParameters).build()
        // The request is passed to the sign-in activity as a JSON string, so that activity must
        // deserialise it.
        return Intent(AppContext.getContext(), PIDManagementActivity::class.java).apply {
            putExtra("authRequest", request.jsonSerializeString())
            putExtra("useLocalWebBrowser", false)
        }
    }

    /**
     * A null refresh token and an empty one both count as absent.
     */
    @JvmStatic fun hasRefreshToken(): Boolean = !getAuthState().refreshToken.isNullOrEmpty()

    /** 把 AuthState 序列化後存進 SharedPreferences，並更新記憶體中的狀態 */
    @JvmStatic
    fun saveAuthState(state: AuthState) {
        val editor = prefs.edit()
        // The whole AuthState is stored as a single JSON string, replacing any earlier value.
        editor.putString("state", state.jsonSerializeString())
        // apply writes to disk asynchronously, but later reads through this SharedPreferences
        // already see the new value.
        editor.apply()
        // The in-memory state is replaced after the write is queued, so getAuthState returns the
        // new state as soon as this returns.
        authState.set(state)
    }

    /** 從 SharedPreferences 還原 auth 狀態 */
    suspend fun loadState() {
        withContext(Dispatchers.IO) {
            val json = prefs.getString("state", null)
            // With nothing stored, the state starts empty: no tokens and no refresh token, so
            // getFreshAccessToken fails until a login saves new tokens.
            authState.set(if (json != null) AuthState.jsonDeserialize(json) else AuthState())
        }
    }

    /** 清除本機 auth 狀態，下次 access token 需要時會觸發登入 */
    suspend fun clearState() {
        withContext(Dispatchers.IO) {
            // An empty AuthState is saved over the stored one rather than removing the key, so
            // loadState afterwards also yields an empty state.
            saveAuthState(AuthState())
        }
    }

    /** clearState for callers that cannot suspend: the state is cleared on the IO scope. */
    @JvmStatic
    fun clearAuthState() {
        // Returns before the clear finishes, so a read made right after this call can still see
        // the old state.
        scope.launch { clearState() }
    }

    /** 把授權回應或授權錯誤寫入 AuthState 並保存 */
    @JvmStatic
    fun updateAuthResponse(response: AuthorizationResponse?, ex: AuthorizationException?) {
        // The current state object is changed in place before it is saved, so anyone holding the
        // same reference sees the change at once.
        val state = getAuthState()
        state.update(response, ex)
        saveAuthState(state)
    }

    /** 把 token 回應或錯誤寫入 AuthState 並保存 */
    suspend fun exchangeTokens(response: TokenResponse?, exception: AuthorizationException?) = withContext(Dispatchers.IO) {
        // Runs on IO, since the response ends up saved to disk.
        updateAfterTokenResponse(response, exception)
    }

    /**
     * QR pairing 成功後：只拿到 authorization code 時去換 token，
     * 否則直接用回傳的 token 建立 TokenResponse。
     */
    suspend fun applyQrLogin(tokens: JSONObject, accessToken: String, code: String): ApprovalResult {
        // Any throw in the block, including the code exchange failing, is logged and turned into
        // an ERROR result rather than propagated.
        return kotlin.runCatching {
            // The code is exchanged only when the server sent no access token; a token that is
            // present is used directly, even if a code came too.
            if (accessToken.isEmpty() && code.isNotEmpty()) {
                exchangeAuthCode(code)
            } else {
                // optString gives "" for a missing key, so a reply without refresh_token stores an
                // empty one and the check below returns ERROR.
                val refreshToken = tokens.optString("refresh_token")
                val tokenType = tokens.optString("token_type").ifEmpty { "Bearer" }
                val idToken = tokens.optString("id_token").ifEmpty { null }
                val expiresIn = tokens.optLong("expires_in", 0L)

                // This request is never sent. It exists only because TokenResponse.Builder needs
                // one to attach the response to.
                val tokenRequest = TokenRequest.Builder(pidConfig.createConfig(), pidConfig.appId)
                    .setGrantType(GrantTypeValues.REFRESH_TOKEN)
                    .setRefreshToken(refreshToken)
                    .build()

                // Example: expires_in 3600 makes the expiry the current time plus 3,600,000 ms.
                val expiresAt = if (expiresIn > 0) {
                    expiresIn * 1000 + System.currentTimeMillis()
                } else {
                    // Parse JWT payload exp claim
                    kotlin.runCatching {
                        // A JWT has dot-separated parts, and the second one is the
                        // base64url-encoded JSON payload.
                        val parts = accessToken.split('.')
                        val exp = if (parts.size > 1) {
                            val bytes = Base64.decode(parts[1], Base64.URL_SAFE)
                            JSONObject(String(bytes, Charsets.UTF_8)).optLong("exp", 0L)
                        } else {
                            0L
                        }
                        // exp is in seconds, so 1,000 becomes 1,000,000 ms. A missing exp, a token
                        // without dots, or a decode or parse failure leaves the expiry null.
                        if (exp > 0) exp * 1000 else null
                    }.getOrNull()
                }

                val response = TokenResponse.Builder(tokenRequest)
                    .setAccessToken(accessToken)
                    .setRefreshToken(refreshToken)
                    .setTokenType(tokenType)
                    .setAccessTokenExpirationTime(expiresAt)
                    .setIdToken(idToken)
                    .build()
                exchangeTokens(response, null)
            }
            // Success is judged only by whether a refresh token is saved after either path.
            if (!hasRefreshToken()) {
                ApprovalResult(ApprovalStatus.ERROR, null, AuthException.from(IllegalStateException("qr login failed: not authorized")))
            } else {
                ApprovalResult(ApprovalStatus.APPROVED, getAuthState().accessToken, null)
            }
        }.getOrElse {
            logger.error("applyQRLogin failed", it)
            ApprovalResult(ApprovalStatus.ERROR, null, AuthException.from(it))
        }
    }

    /** 用 authorization code 換取 tokens（QR pairing 只回傳 code 時使用） */
    suspend fun exchangeAuthCode(code: String) {
        // The redirect URI must match the one used in the authorization request; app info
        // parameters are sent too.
        val request = TokenRequest.Builder(pidConfig.createConfig(), pidConfig.appId)
            .setGrantType(GrantTypeValues.AUTHORIZATION_CODE)
            .setAuthorizationCode(code)
            .setRedirectUri(pidConfig.redirectUri)
            .setAdditionalParameters(appInfoParams())
            .build()
        // Turns AppAuth's callback into a suspension, so the coroutine resumes with the response,
        // the error, or both.
        val (response, ex) = suspendCoroutine<Pair<TokenResponse?, AuthorizationException?>> { cont ->
            getAuthService().performTokenRequest(request) { tokenResponse, exception ->
                cont.resume(tokenResponse to exception)
            }
        }
        // The outcome is saved before rethrowing, so a failure is also recorded in the AuthState.
        exchangeTokens(response, ex)
        if (ex != null) throw ex
    }

    /**
     * 取得有效的 access token，token 快要過期時（剩餘 60 秒內）
     * 或 forceUseRefreshToken 為 true 時，會先用 refresh token 更新。
     */
    suspend fun getFreshAccessToken(forceUseRefreshToken: Boolean): TokenResult {
        // Always null here, so the putAll further down adds nothing.
        val extraParams: Map<String, String>? = null
        return kotlin.runCatching {
            mutex.withLock {
                // The stored token is reused only when no refresh is forced and AppAuth reports
                // that none is needed; a null access token still goes on to the refresh.
                if (!forceUseRefreshToken && !getAuthState().needsTokenRefresh) {
                    val token = getAuthState().accessToken
                    if (token != null) return@withLock TokenResult(token, null)
                }
                // Without a refresh token nothing can be done. The throw is caught below and
                // becomes an empty token with an error.
                if (getAuthState().refreshToken == null) {
                    throw AuthorizationException.fromTemplate(
                        AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR,
                        IllegalStateException("No refresh token available and token have expired")
                    )
                }
                val additionalParams = LinkedHashMap<String, String>()
                additionalParams.putAll(appInfoParams())
                if (extraParams != null) additionalParams.putAll(extraParams)
                val request = TokenRequest.Builder(pidConfig.createConfig(), pidConfig.appId)
                    .setGrantType(GrantTypeValues.REFRESH_TOKEN)
                    .setRefreshToken(getAuthState().refreshToken)
                    .setAdditionalParameters(additionalParams)
                    .build()
                val (response, ex) = suspendCoroutine<Pair<TokenResponse?, AuthorizationException?>> { cont ->
                    getAuthService().performTokenRequest(request) { tokenResponse, exception ->
                        cont.resume(tokenResponse to exception)
                    }
                }
                // The response is saved while the lock is still held, so a caller waiting on the
                // mutex reads the updated state.
                exchangeTokens(response, ex)
                if (ex != null) throw ex
                // A successful reply without an access token throws here and is reported as an
                // error by the handler below.
                TokenResult(getAuthState().accessToken!!, null)
            }
        }.getOrElse {
            // An empty token means failure; logout relies on this to skip the server call.
            TokenResult("", AuthException.from(it))
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one service.
     */
    @Synchronized
    fun getAuthService(): AuthorizationService {
        browserClient?.let { return it }
        val appAuthConfig = AppAuthConfiguration.Builder()
            .setBrowserMatcher(pidConfig.browserMatcher)
            .build()
        // With in-app browsing off, AppAuth's standard service is used with the configured browser
        // matcher.
        val service = if (!pidConfig.useInAppBrowser) {
            AuthorizationService(AppContext.getContext(), appAuthConfig)
        } else {
            val application = AppContext.getContext()
            // The descriptor is built from this app's own package info, read together with its
            // signatures.
            val packageInfo = PackageCompat.getPackageInfo(
                application.packageManager,
                application.packageName,
                PackageManager.GET_SIGNATURES
            )
            InAppAuthorizationService.create(
                application,
                appAuthConfig,
                BrowserDescriptor(packageInfo, false),
                CustomTabManager(application)
            )
        }
        browserClient = service
        return service
    }

    /** 登出：清除本機 auth 狀態，logoutFromOnline 時再向伺服器送出登出請求 */
    suspend fun logout(logoutFromOnline: Boolean) {
        // The token is fetched, and refreshed if needed, before the local state is cleared,
        // because clearing drops the refresh token this would need.
        val accessToken = if (logoutFromOnline) {
            getFreshAccessToken(false).token
        } else {
            ""
        }
        // Read before clearState so it can still be sent to the server below.
        val refreshToken = getAuthState().refreshToken

        // An empty refresh token, user id 0 and an empty email are written to the shared values.
        val values = ContentValues().apply {
            put("REFRESH_TOKEN", "")
            put("USERID", 0L)
            put("EMAIL", "")
        }
        PidPreferences.putPrefs(values, true)
        clearState()
        // the user id and email are read again (now 0 and empty), as the sync with sibling apps does
        afterPrefsSync()
        // A local-only logout, or a failed token fetch, stops here; the server is not told.
        if (!logoutFromOnline || accessToken.isEmpty()) return

        // A failed server call is only logged, because the local logout has already happened.
        kotlin.runCatching {
            val params = linkedMapOf(
                "client_id" to pidConfig.appId,
                "refresh_token" to (refreshToken ?: "")
            )
            params.putAll(appInfoParams())
            val form = FormBody.Builder()
            for ((k, v) in params) {
                form.add(k, v)
            }
            // The access token goes in a Bearer header; the client id, refresh token and app info
            // go in the form body.
            val request = Request.Builder()
                .url(pidConfig.logoutUri.toString())
                .header("Authorization", "Bearer $accessToken")
                .post(form.build())
                .build()
            val response = AppContext.getClient().newCall(request).await()
            logger.info(response.body!!.string(), null)
        }.onFailure {
            logger.error("", it)
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // QR pairing（device-code）登入 PID
    // ═══════════════════════════════════════════════════════════════════════

    /** 依 interval 輪詢 QR 登入結果，直到核准、拒絕、過期或發生錯誤 */
    suspend fun pollQrToken(deviceCode: String, deviceSecret: String, expiresIn: Int, interval: Int): ApprovalResult {
        // Example: expiresIn 300 gives a deadline 300,000 ms from now.
        val deadline = expiresIn * 1000L + System.currentTimeMillis()
        // A zero or negative interval falls back to 5 seconds.
        var pollInterval = if (interval > 0) interval else 5
        while (true) {
            if (System.currentTimeMillis() >= deadline) {
                logger.error("QR login polling expired", null)
                return ApprovalResult(ApprovalStatus.EXPIRED, null, AuthException.from(IllegalStateException("qr login expired")))
            }
            // The wait comes before each request, so the first poll is sent one interval after the
            // call.
            delay(pollInterval * 1000L)
            val obj = try {
                fetchQrToken(deviceCode, deviceSecret)
            } catch (e: IOException) {
                logger.warn("QR token poll network error (" + e.javaClass.simpleName + "), retry")
                continue
            } catch (e: Throwable) {
                logger.error("QR token poll failed", e)
                return ApprovalResult(ApprovalStatus.ERROR, null, AuthException.from(e))
            }
            // Falls back to "error", since a pending reply may report its state there instead of
            // in "status".
            var status = obj.optString("status")
            if (status.isEmpty()) status = obj.optString("error")
            // The tokens may be nested under "token" or sit at the top level of the reply.
            val tokenObj = obj.optJSONObject("token") ?: obj
            val accessToken = tokenObj.optString("access_token")!!
            var code = obj.optString("code")
            if (code.isEmpty()) code = tokenObj.optString("code")
            // Any access token, any code, or an approved status ends polling. An approved status
            // with neither token nor code still goes through applyQrLogin, whose result then
            // depends only on refresh_token.
            if (accessToken.isNotEmpty() || code!!.isNotEmpty() || status in approvedStatuses) {
                return applyQrLogin(tokenObj, accessToken, code!!)
            }
            // An empty status is treated as still pending. slow_down adds 5 s each time it
            // appears, so 5 becomes 10, then 15.
            when (status) {
                "authorization_pending", "" -> {}
                "slow_down" -> pollInterval += 5
                "expired", "expired_token" ->
                    return ApprovalResult(ApprovalStatus.EXPIRED, null, AuthException.from(IllegalStateException("qr login expired")))
                "denied", "rejected", "access_denied" ->
                    return ApprovalResult(ApprovalStatus.DENIED, null, AuthException.from(IllegalStateException("qr login denied: $status")))
                else -> {
                    logger.error("QR token poll terminated by status: $status", null)
                    return ApprovalResult(ApprovalStatus.ERROR, null, AuthException.from(IllegalStateException("qr login error: $status")))
                }
            }
        }
    }

    /** 向伺服器註冊 QR 登入，取得 device code 與驗證網址 */
    suspend fun registerQrLogin(): DeviceCodeResult {
        // Network failures, a missing body and missing required keys all become a result with no
        // info and an error.
        return kotlin.runCatching {
            val params = linkedMapOf("client_id" to pidConfig.appId)
            params.putAll(appInfoParams())
            params.putAll(utmParams())
            val form = FormBody.Builder()
            for ((k, v) in params) {
                form.add(k, v)
            }
            val request = Request.Builder()
                .url(pidConfig.registerUri.toString())
                .post(form.build())
                .build()
            val response = AppContext.getClient().newCall(request).await()
            val body = response.body!!.string()
            logger.info("QR register response received", null)
            val json = JSONObject(body)
            // device_code, device_secret and verification_uri_complete are required because
            // getString throws when they are missing; user_code and verification_uri default to
            // "".
            val deviceCode = json.getString("device_code")
            val deviceSecret = json.getString("device_secret")
            val userCode = json.optString("user_code")
            val verificationUri = json.optString("verification_uri")
            var verificationUriComplete = json.getString("verification_uri_complete")
            val utmSource = pidConfig.utmSource
            // The configured utm_source is appended only if it is not blank and the URL lacks one.
            // Example: "…?x=1" becomes "…?x=1&utm_source=<source>".
            if (!utmSource.isBlank()) {
                val uri = Uri.parse(verificationUriComplete)
                if (uri.getQueryParameter("utm_source") == null) {
                    verificationUriComplete = uri.buildUpon().appendQueryParameter("utm_source", utmSource).build().toString()
                }
            }
            // A reply without these keys gets a 300 s lifetime and a 5 s poll interval.
            val expiresIn = json.optInt("expires_in", 300)
            val interval = json.optInt("interval", 5)
            val info = DeviceCodeInfo(deviceCode, deviceSecret, userCode, verificationUri, verificationUriComplete, expiresIn, interval)
            DeviceCodeResult(info, null)
        }.getOrElse {
            logger.error("registerQRLogin failed", it)
            DeviceCodeResult(null, AuthException.from(it))
        }
    }

    /** One poll of the QR token endpoint (qrTokenPoll). An empty body gives an empty object. */
    private suspend fun fetchQrToken(deviceCode: String, deviceSecret: String): JSONObject = withContext(Dispatchers.IO) {
        qrTokenPoll(deviceCode, deviceSecret)
    }

    /**
     * Re-reads the user id, email and refresh token from the shared preferences. A stored refresh
     * token that differs from the one in memory replaces the auth state. Then publishes the user
     * state.
     */
    suspend fun awaitQrLogin() = withContext(Dispatchers.IO) {
        // A null in-memory token counts as "", so an empty stored value then matches and the state
        // is left alone.
        val refreshToken = getAuthState().refreshToken.orEmpty()
        val stored = PidPreferences.getPrefOrDefault("", "REFRESH_TOKEN") as String
        // The stored id is read as a Number, so both Int and Long values work.
        cachedTimestamp = (PidPreferences.getPrefOrDefault(0L, "USERID") as Number).toLong()
        currentUserId = cachedTimestamp.toString()
        cachedValue = PidPreferences.getPrefOrDefault("", "EMAIL") as String
        // When the tokens match, the in-memory state and its access token are kept.
        if (stored != refreshToken) {
            logger.info("sync - new refresh token found")
            // The new state has no access token, so the next getFreshAccessToken call goes through
            // the refresh path.
            val state = AuthState(pidConfig.createConfig())
            // A non-empty stored token is kept as the response to a refresh_token request that is
            // never sent; an empty one leaves a fresh state.
            if (stored.isNotEmpty()) {
                val request = TokenRequest.Builder(pidConfig.createConfig(), pidConfig.appId)
                    .setGrantType(GrantTypeValues.REFRESH_TOKEN)
                    .setRefreshToken(stored)
                    .build()
                state.update(TokenResponse.Builder(request).setTokenType("Bearer").setRefreshToken(stored).build(), null)
            }
            // Saving it also stores the new state in authState, so hasRefreshToken below reads the
            // new value.
            saveAuthState(state)
        }
        // Published after any state replacement, so subscribers see a refresh-token flag that
        // matches the saved state.
        authStateFlow.value = UserState(cachedTimestamp, cachedValue, hasRefreshToken())
    }

    /** afterPrefsSync for callers that cannot suspend (a sibling app wrote the shared values). */
    @JvmStatic
    fun syncFromPrefs() {
        // Returns immediately; the sync and the flow update happen later on the IO scope.
        scope.launch { afterPrefsSync() }
    }

    /** Run after the shared login values were synced with sibling apps. */
    suspend fun afterPrefsSync() = awaitQrLogin()

    /** Syncs the shared login values with trusted sibling apps, then re-reads them. */
    suspend fun ensureQrReady() = withContext(Dispatchers.IO) { syncKeyValues() }
}
