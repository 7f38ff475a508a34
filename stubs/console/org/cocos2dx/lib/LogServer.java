// Stand-in for the web log's receiver (not its code): https://log-receiver.example/app-logs takes
// the form POST that app.weblog.AppLogger sends, whose field "data" is one batch (the device's
// fields and "log", the array of events). It keeps every batch it receives, prints each event as
// "[log] {...}" and answers 200; a body without a parsable batch answers 400.
package org.cocos2dx.lib;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogServer {

    private static final List<JSONObject> batches = new ArrayList<>();

    private LogServer() {
    }

    public static void install() {
        StandInServer.route("log-receiver.example", "/app-logs", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.respond(exchange, 405, "text/plain", "POST only");
                return;
            }
            String data = null;
            for (String field : StandInServer.body(exchange).split("&")) {
                int eq = field.indexOf('=');
                if (eq > 0 && URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8).equals("data")) {
                    data = URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            JSONObject batch;
            JSONArray log;
            try {
                batch = new JSONObject(data == null ? "" : data);
                log = batch.getJSONArray("log");
            } catch (JSONException e) {
                StandInServer.respond(exchange, 400, "text/plain", "no batch: " + e.getMessage());
                return;
            }
            synchronized (batches) {
                batches.add(batch);
            }
            for (int i = 0; i < log.length(); i++) {
                System.out.println("[log] " + log.opt(i));
            }
            StandInServer.respond(exchange, 200, "text/plain", "ok");
        });
    }

    /** The batches received so far, oldest first. */
    public static List<JSONObject> batches() {
        synchronized (batches) {
            return new ArrayList<>(batches);
        }
    }

    /** The events of all batches received so far, in the order they arrived. */
    public static List<JSONObject> events() {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject batch : batches()) {
            JSONArray log = batch.optJSONArray("log");
            for (int i = 0; log != null && i < log.length(); i++) {
                events.add(log.optJSONObject(i));
            }
        }
        return events;
    }

    public static void clear() {
        synchronized (batches) {
            batches.clear();
        }
    }
}
