// Stand-in for the membership server (not its code), on https://membership(-test).company.example:
// it keeps the store receipts registered to it and answers owned items from them.
//   POST /api/iapreceipt/v1/register_iapreceipts/{market}/{pkg}   {"receipt_data":{"receipts":[...]}}
//        keeps the receipts: for the signed-in user when the request has "Authorization: Bearer T"
//        (the user is the token), and always under a new rg token, which it answers with the
//        owned items of the user (signed in) or of these receipts (guest).
//   GET  /api/appservice/v1/owned_items/{market}/{pkg}          the signed-in user's owned items
//        (401 without Authorization)
//   GET  /api/appservice/v1/owned_items/{market}/{pkg}/{rg}     the owned items of an rg token
//   GET  /api/iapreceipt/v1/delete_iapreceipts/{market}?rg_token= forgets the receipts of an rg token
// An owned item is the receipt's product ("vsku" = its id; kind "subs" or "nc-item"), status OK,
// from its registration for 30 days (subscriptions) or for good (items).
package org.cocos2dx.lib;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MembershipServer {

    private static final String REGISTER = "/api/iapreceipt/v1/register_iapreceipts/";
    private static final String OWNED = "/api/appservice/v1/owned_items/";
    private static final String DELETE = "/api/iapreceipt/v1/delete_iapreceipts/";

    /** Every receipt registered, by its token: the owned item made from it. */
    private static final Map<String, JSONObject> items = new LinkedHashMap<>();
    /** The receipt tokens of each owner ("user:" access token, or "rg:" rg token). */
    private static final Map<String, Set<String>> owners = new LinkedHashMap<>();
    private static int registrations;

    private MembershipServer() {
    }

    public static void install() {
        for (String host : new String[] {"membership.company.example", "membership-test.company.example"}) {
            StandInServer.route(host, "/api/", MembershipServer::handle);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = auth != null && auth.startsWith("Bearer ") ? "user:" + auth.substring(7) : null;
        try {
            synchronized (MembershipServer.class) {
                if (path.startsWith(REGISTER) && "POST".equals(exchange.getRequestMethod())) {
                    register(exchange, path, user);
                } else if (path.startsWith(OWNED) && "GET".equals(exchange.getRequestMethod())) {
                    String[] parts = path.substring(OWNED.length()).split("/");
                    String owner = parts.length >= 3 ? "rg:" + parts[2] : user;
                    if (owner == null) {
                        StandInServer.respond(exchange, 401, "application/json", "{\"error_msg\":\"no access token\"}");
                        return;
                    }
                    JSONObject answer = new JSONObject()
                            .put("offline_expires_date", offlineExpiresDate())
                            .put("owned_items", ownedItems(owner));
                    StandInServer.respond(exchange, 200, "application/json", answer.toString());
                } else if (path.startsWith(DELETE)) {
                    String rgToken = query(exchange, "rg_token");
                    Set<String> removed = rgToken == null ? null : owners.remove("rg:" + rgToken);
                    int count = removed == null ? 0 : removed.size();
                    JSONObject answer = new JSONObject().put("deleted_owneditem_count",
                            new JSONObject().put("appservice.OwnedItem", count));
                    StandInServer.respond(exchange, 200, "application/json", answer.toString());
                } else {
                    StandInServer.respond(exchange, 404, "text/plain", "no membership route " + path);
                }
            }
        } catch (JSONException e) {
            StandInServer.respond(exchange, 400, "application/json",
                    "{\"error_msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    private static void register(HttpExchange exchange, String path, String user) throws IOException, JSONException {
        String[] parts = path.substring(REGISTER.length()).split("/");
        if (parts.length < 2) {
            StandInServer.respond(exchange, 404, "text/plain", "market and package name needed");
            return;
        }
        JSONObject body = new JSONObject(StandInServer.body(exchange));
        JSONArray receipts = body.getJSONObject("receipt_data").getJSONArray("receipts");
        long now = System.currentTimeMillis() / 1000;
        registrations++;
        String rgToken = "rg-" + registrations;
        Set<String> ofRegistration = new LinkedHashSet<>();
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            String token = receipt.getString("token");
            if (!items.containsKey(token)) {
                boolean subs = "subs".equals(receipt.optString("type"));
                JSONObject item = new JSONObject()
                        .put("vsku", receipt.getString("iap_id"))
                        .put("kind", subs ? "subs" : "nc-item")
                        .put("status", 0)
                        .put("begin_date", now)
                        .put("origin_market", parts[0])
                        .put("origin_bundle_or_pkg", parts[1])
                        .put("origin_inapp_id", receipt.getString("iap_id"))
                        .put("origin_purchase_token", token)
                        .put("available", true);
                if (subs) {
                    item.put("end_date", now + 30L * 24 * 3600);
                }
                items.put(token, item);
            }
            ofRegistration.add(token);
        }
        owners.put("rg:" + rgToken, ofRegistration);
        if (user != null) {
            owners.computeIfAbsent(user, k -> new LinkedHashSet<>()).addAll(ofRegistration);
        }
        System.out.println("[membership server] registered " + ofRegistration.size() + " receipt(s) as " + rgToken
                + (user != null ? " for the signed-in user" : ""));
        JSONObject answer = new JSONObject()
                .put("result", true)
                .put("offline_expires_date", offlineExpiresDate())
                .put("owned_items_of_receipts", ownedItems("rg:" + rgToken))
                .put("owned_items", ownedItems(user != null ? user : "rg:" + rgToken))
                .put("rg_token", rgToken);
        StandInServer.respond(exchange, 200, "application/json", answer.toString());
    }

    private static JSONArray ownedItems(String owner) {
        JSONArray list = new JSONArray();
        Set<String> tokens = owners.get(owner);
        if (tokens != null) {
            for (String token : tokens) {
                list.put(items.get(token));
            }
        }
        return list;
    }

    /** Until when the app may trust its cached owned items offline: a day from now, in seconds. */
    private static long offlineExpiresDate() {
        return System.currentTimeMillis() / 1000 + 24 * 3600;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** The owned item ids (vsku) of every receipt registered so far, in order. */
    public static synchronized List<String> registered() {
        List<String> ids = new ArrayList<>();
        for (JSONObject item : items.values()) {
            ids.add(item.optString("vsku"));
        }
        return ids;
    }
}
