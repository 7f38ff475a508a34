// Stand-in for the device-auth server of the QR (device code) login (not its code): the hosts
// https://n-bbsw.example and n-bbsw-test.example answer
//   POST /api/auth/device/connect/pid/register  (form: client_id, ...) with a new device code, its
//       secret, a user code, the verification URLs, expires_in (expiresIn, 300 s) and interval (5 s);
//   POST /api/auth/device/connect/pid/token     (form: device_code, device_secret) with the code's
//       state as a device-code grant answers it: the tokens once the code is approved (once only),
//       error access_denied once it is denied, expired_token after its time, slow_down when polled
//       sooner than the interval after the last poll, else authorization_pending; an unknown code or
//       a wrong secret answers invalid_grant.
// The user approves or denies a code on another device: here the console's "device approve|deny|
// expire [USER CODE]" (the latest code when none is named) or the same calls from test code.
package org.cocos2dx.lib;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceAuthServer {

    private static final String PATH = "/api/auth/device/connect/pid/";
    private static final String LETTERS = "BCDFGHJKLMNPQRSTVWXZ";
    private static final SecureRandom random = new SecureRandom();

    /** Seconds a new code lives; test code may shorten it. */
    public static volatile int expiresIn = 300;
    public static volatile int interval = 5;

    private static final class Code {
        final String deviceCode = token("dc-");
        final String secret = token("ds-");
        final String userCode = letters(4) + "-" + letters(4);
        final int interval = DeviceAuthServer.interval;
        long expiresAt = System.currentTimeMillis() + expiresIn * 1000L;
        long lastPoll = System.currentTimeMillis();
        String decision = "";
    }

    private static final Map<String, Code> codes = new LinkedHashMap<>();
    private static final List<String> answers = new ArrayList<>();

    private DeviceAuthServer() {
    }

    public static void install() {
        for (String host : new String[] {"n-bbsw.example", "n-bbsw-test.example"}) {
            StandInServer.route(host, PATH + "register", DeviceAuthServer::register);
            StandInServer.route(host, PATH + "token", DeviceAuthServer::token);
        }
    }

    private static void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(StandInServer.body(exchange));
        if (!"POST".equals(exchange.getRequestMethod()) || form.getOrDefault("client_id", "").isEmpty()) {
            error(exchange, "invalid_client");
            return;
        }
        Code code = new Code();
        synchronized (codes) {
            codes.put(code.deviceCode, code);
        }
        String page = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/device";
        System.out.println("[device auth] code " + code.userCode + " registered, expires in " + expiresIn + " s");
        StandInServer.respond(exchange, 200, "application/json", new JSONObject(Map.of(
                "device_code", code.deviceCode, "device_secret", code.secret, "user_code", code.userCode,
                "verification_uri", page, "verification_uri_complete", page + "?user_code=" + code.userCode,
                "expires_in", expiresIn, "interval", code.interval)).toString());
    }

    private static void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(StandInServer.body(exchange));
        Code code;
        String answer;
        synchronized (codes) {
            code = codes.get(form.getOrDefault("device_code", ""));
            long now = System.currentTimeMillis();
            if (code == null || !code.secret.equals(form.get("device_secret"))) {
                answer = "invalid_grant";
            } else if (now >= code.expiresAt) {
                answer = "expired_token";
            } else if (code.decision.equals("deny")) {
                answer = "access_denied";
            } else if (code.decision.equals("approve")) {
                codes.remove(code.deviceCode);
                answer = "approved";
            } else if (now - code.lastPoll < code.interval * 1000L) {
                answer = "slow_down";
            } else {
                answer = "authorization_pending";
            }
            if (code != null) {
                code.lastPoll = now;
            }
            answers.add(answer);
        }
        System.out.println("[device auth] token poll " + (code != null ? code.userCode : "?") + ": " + answer);
        if (!answer.equals("approved")) {
            error(exchange, answer);
            return;
        }
        StandInServer.respond(exchange, 200, "application/json", new JSONObject(Map.of(
                "access_token", token("at-"), "refresh_token", token("rt-"), "token_type", "Bearer",
                "expires_in", 3600)).toString());
    }

    /** The user approves, denies or lets expire a code (by its user code; null or "": the latest). */
    public static void decide(String action, String userCode) {
        synchronized (codes) {
            Code found = null;
            for (Code code : codes.values()) {
                if (userCode == null || userCode.isEmpty() || code.userCode.equals(userCode)) {
                    found = code;
                }
            }
            if (found == null) {
                System.out.println("[error] no device code " + userCode);
            } else if (action.equals("expire")) {
                found.expiresAt = System.currentTimeMillis();
            } else {
                found.decision = action;
            }
        }
    }

    /** What the token endpoint answered so far (the error or "approved"), oldest first. */
    public static List<String> answers() {
        synchronized (codes) {
            return new ArrayList<>(answers);
        }
    }

    private static void error(HttpExchange exchange, String error) throws IOException {
        StandInServer.respond(exchange, 400, "application/json", new JSONObject(Map.of("error", error)).toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String letters(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return out.toString();
    }

    private static String token(String prefix) {
        return prefix + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
