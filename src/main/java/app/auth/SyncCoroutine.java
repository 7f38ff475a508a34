/*
 * Reconciles the in-memory auth state with stored preferences and then publishes a fresh
 * UserState. It reads the stored refresh token, user id and email, caching the last two in
 * PidAuthManager's static fields. When the stored token differs from the in-memory one, it builds
 * a new auth state from pidConfig and saves it. If the stored token is non-empty, that state is
 * first seeded with a token response carrying it. The published UserState joins the cached id and
 * email with whether a refresh token is present after any save.
 */
package app.auth;

import app.codec.HsdpClientImpl;

import app.market.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import z5.u0_2;

public final class SyncCoroutine extends G6.i implements Function2 {
    public SyncCoroutine(int arity, E6.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final E6.d_2 create(E6.d_2 continuation, Object obj) {
        return new SyncCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        a7.C_2 coroutineScope = (a7.C_2) scope;
        SyncCoroutine coroutine = (SyncCoroutine) create((E6.d_2) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I4.C_2.q(obj);
        PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
        String str = PidAuthManager.getAuthState().refreshToken;
        // A null in-memory token is treated as empty, so an empty stored token against a null
        // in-memory one counts as no change.
        String refreshToken = str == null ? "" : str;
        String orDefault = (String) PidPreferences.getPrefOrDefault("", "REFRESH_TOKEN");
        // The USERID preference is read as a Number and widened to long, defaulting to 0 when
        // absent.
        PidAuthManager.cachedTimestamp = ((Number) PidPreferences.getPrefOrDefault(0L, "USERID")).longValue();
        PidAuthManager.cachedValue = (String) PidPreferences.getPrefOrDefault("", "EMAIL");
        // A stored refresh token that differs from the in-memory one replaces the auth state.
        if (!orDefault.equals(refreshToken)) {
            Logger.info(PidAuthManager.logger, "sync - new refresh token found");
            HsdpClientImpl hsdpClient = PidAuthManager.pidConfig;
            if (hsdpClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                throw null;
            }
            // pidConfig must have been set before this runs; otherwise each access throws an
            // uninitialized-property error.
            H8.V_2 config = hsdpClient.createConfig();
            i8.b_2 state = new i8.b_2(config);
            // An empty stored token skips this block, so the saved state carries no refresh token.
            if (orDefault.length() > 0) {
                HsdpClientImpl requestConfigSource = PidAuthManager.pidConfig;
                if (requestConfigSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                    throw null;
                }
                H8.V_2 requestConfig = requestConfigSource.createConfig();
                HsdpClientImpl clientIdSource = PidAuthManager.pidConfig;
                if (clientIdSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pidConfig");
                    throw null;
                }
                String clientId = clientIdSource.appId;
                u0_2.b(clientId, "clientId cannot be null or empty");
                LinkedHashMap additionalParameters = new LinkedHashMap<>();
                u0_2.b("refresh_token", "grantType cannot be null or empty");
                u0_2.b(orDefault, "refresh token cannot be empty if defined");
                // Builds a refresh_token grant request for the stored token with no additional
                // parameters; nothing in this body sends it.
                i8.w_2 request = new i8.w_2(requestConfig, clientId, null, "refresh_token", null, null, null, orDefault, null,
                        Collections.unmodifiableMap(additionalParameters));
                Map emptyMap = Collections.EMPTY_MAP;
                u0_2.b(orDefault, "refresh token must not be empty if defined");
                u0_2.b("Bearer", "token type must not be empty if defined");
                // The stored token goes into a Bearer-type token response that is applied to the
                // new state, with no exception passed.
                state.c(new i8.y_2(request, "Bearer", null, null, null, orDefault, null, emptyMap), null);
            }
            // Saving happens whenever the tokens differ, including the empty-token case.
            PidAuthManager.saveAuthState(state);
        }
        d7.a0_2 flow = PidAuthManager.authStateFlow;
        // Read after any save, so the published flag reflects the state just synced.
        boolean hasRefreshToken = PidAuthManager.hasRefreshToken();
        long userId = PidAuthManager.cachedTimestamp;
        String email = PidAuthManager.cachedValue;
        UserState userState = new UserState(userId, email, hasRefreshToken);
        // Publishing through the shared flow lets every collector of authStateFlow see the synced
        // user.
        flow.h(null, userState);
        return Unit.INSTANCE;
    }
}
