// Stand-in for the push server (not its code): https://notify.example takes the JSON that the push
// code POSTs under /api/v3/ (the endpoint registration /api/v3/endpoint/, the click log
// /api/v3/plan/{id}/click_log/), keeps each with its path,
// prints it as "[push server] PATH {...}" and answers 200; a body that is not a JSON object answers
// 400.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushServer {

    /** One request received: its path and JSON body. */
    public static final class Received {
        public final String path;
        public final JSONObject body;

        Received(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    private static final List<Received> received = new ArrayList<>();

    private PushServer() {
    }

    public static void install() {
        StandInServer.route("notify.example", "/api/v3/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.respond(exchange, 405, "text/plain", "POST only");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            JSONObject body;
            try {
                body = new JSONObject(StandInServer.body(exchange));
            } catch (JSONException e) {
                StandInServer.respond(exchange, 400, "text/plain", "not JSON: " + e.getMessage());
                return;
            }
            synchronized (received) {
                received.add(new Received(path, body));
            }
            System.out.println("[push server] " + path + " " + body);
            StandInServer.respond(exchange, 200, "application/json", "{}");
        });
    }

    /** The requests received so far, oldest first. */
    public static List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
