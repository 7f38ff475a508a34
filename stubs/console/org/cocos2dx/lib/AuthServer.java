// Stand-in for the PID sign-in service (not its code), at https://pid.example and
// https://pid-test.example (the hosts of the app's AuthConfig):
//  - GET /androidproxy/<package>/login: the login page of an authorization request (client_id,
//    redirect_uri, state, nonce, PKCE code_challenge). The stand-in's one account (ACCOUNT_ID,
//    ACCOUNT_EMAIL) is taken as signed in, and the page sends the browser back to redirect_uri with a
//    new one-time code and the request's state (302).
//  - POST /oauth2/v1/token/: grant_type authorization_code gives tokens only for a code this server
//    handed out and not yet used, for the same client and redirect URI and the PKCE verifier of its
//    challenge: an access token (valid 1 h), a refresh token and an ID token (iss, sub, aud, exp,
//    iat, nonce, user_id, email). grant_type refresh_token gives a new access token for a refresh
//    token it issued and has not revoked. Anything else answers 400 {"error":"invalid_grant"}.
//  - POST /oauth2/v1/logout/ with "Authorization: Bearer <access token>": ends that sign-in (its
//    refresh and access tokens stop working); an unknown token answers 401.
//  - GET /androidproxy/<package>/profile?token=<access token>: the profile page of the token's
//    account; 401 for a token it did not issue or has revoked.
// signIn(page) is the user's part in the browser: it opens the login page and returns the address
// the page sends the browser back to.
package org.cocos2dx.lib;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthServer {

    public static final long ACCOUNT_ID = 1001;
    public static final String ACCOUNT_EMAIL = "player@pid.example";

    /** What a handed-out code was issued for. */
    private static final class Grant {
        final String clientId;
        final String redirectUri;
        final String nonce;
        final String challenge;

        Grant(String clientId, String redirectUri, String nonce, String challenge) {
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.nonce = nonce;
            this.challenge = challenge;
        }
    }

    private static final Map<String, Grant> codes = new HashMap<>();
    /** Refresh tokens in force, with their client id; access tokens in force, with their refresh token. */
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private AuthServer() {
    }

    public static void install() {
        for (String host : new String[] {"pid.example", "pid-test.example"}) {
            StandInServer.route(host, "/androidproxy/", AuthServer::page);
            StandInServer.route(host, "/oauth2/v1/token/", AuthServer::token);
            StandInServer.route(host, "/oauth2/v1/logout/", AuthServer::logout);
        }
    }

    /** The user signs in on the login page opened in the browser: where the page sends the browser back to. */
    public static String signIn(String page) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        int status = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (status != 302 || location == null) {
            throw new IOException("the login page answered " + status);
        }
        return location;
    }

    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.endsWith("/login")) {
            String redirect = query.get("redirect_uri");
            if (query.get("client_id") == null || redirect == null || query.get("state") == null) {
                StandInServer.respond(exchange, 400, "text/plain", "not an authorization request");
                return;
            }
            String code = newToken();
            synchronized (AuthServer.class) {
                codes.put(code, new Grant(query.get("client_id"), redirect, query.get("nonce"), query.get("code_challenge")));
            }
            exchange.getResponseHeaders().set("Location", redirect + "?code=" + code + "&state="
                    + java.net.URLEncoder.encode(query.get("state"), "UTF-8"));
            StandInServer.respond(exchange, 302, "text/plain", "");
        } else if (path.endsWith("/profile")) {
            boolean known;
            synchronized (AuthServer.class) {
                known = accessTokens.containsKey(query.get("token"));
            }
            if (known) {
                StandInServer.respond(exchange, 200, "text/html", "<html><body><h1>Profile</h1><p>" + ACCOUNT_EMAIL
                        + " (" + ACCOUNT_ID + ")</p></body></html>");
            } else {
                StandInServer.respond(exchange, 401, "text/plain", "not signed in");
            }
        } else {
            StandInServer.respond(exchange, 404, "text/plain", "no page " + path);
        }
    }

    private static synchronized void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(StandInServer.body(exchange));
        String clientId = form.get("client_id");
        String refreshToken;
        String nonce = null;
        boolean signIn = "authorization_code".equals(form.get("grant_type"));
        if (signIn) {
            Grant grant = codes.remove(String.valueOf(form.get("code")));
            if (grant == null || !grant.clientId.equals(clientId) || !grant.redirectUri.equals(form.get("redirect_uri"))
                    || (grant.challenge != null && !grant.challenge.equals(s256(form.get("code_verifier"))))) {
                refuse(exchange);
                return;
            }
            refreshToken = newToken();
            refreshTokens.put(refreshToken, clientId);
            nonce = grant.nonce;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            refreshToken = form.get("refresh_token");
            if (refreshToken == null || clientId == null || !clientId.equals(refreshTokens.get(refreshToken))) {
                refuse(exchange);
                return;
            }
        } else {
            refuse(exchange);
            return;
        }
        String accessToken = newToken();
        accessTokens.put(accessToken, refreshToken);
        JSONObject answer = new JSONObject();
        try {
            answer.put("access_token", accessToken).put("token_type", "Bearer").put("expires_in", 3600)
                    .put("refresh_token", refreshToken);
            if (signIn) {
                long now = System.currentTimeMillis() / 1000;
                JSONObject claims = new JSONObject().put("iss", "https://pid.example").put("sub", String.valueOf(ACCOUNT_ID))
                        .put("aud", new JSONArray().put(clientId)).put("iat", now).put("exp", now + 3600)
                        .put("user_id", ACCOUNT_ID).put("email", ACCOUNT_EMAIL);
                if (nonce != null) {
                    claims.put("nonce", nonce);
                }
                answer.put("id_token", base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".");
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        StandInServer.respond(exchange, 200, "application/json", answer.toString());
    }

    private static synchronized void logout(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String refreshToken = accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        StandInServer.body(exchange);
        if (refreshToken == null) {
            StandInServer.respond(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
            return;
        }
        refreshTokens.remove(refreshToken);
        accessTokens.values().removeIf(refreshToken::equals);
        StandInServer.respond(exchange, 200, "application/json", "{}");
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        StandInServer.respond(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String s256(String verifier) {
        if (verifier == null) {
            return null;
        }
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }
}
