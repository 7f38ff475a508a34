// Stand-in for the game's servers (not their code): one HTTPS server on 127.0.0.1:443 that
// answers for every host of stubs/server/hosts. The JVM resolves those hosts to this machine and
// trusts this server's certificate (the settings in pom.xml). Each job's endpoints are added with
// route(); anything else answers 404. The console and the tests that need a server start it.
package org.cocos2dx.lib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Answers one request; the body read and the response written by the route itself. */
    public interface Route {
        void handle(HttpExchange exchange) throws IOException;
    }

    private static final class Entry {
        final String host;
        final String pathPrefix;
        final Route route;

        Entry(String host, String pathPrefix, Route route) {
            this.host = host;
            this.pathPrefix = pathPrefix;
            this.route = route;
        }
    }

    private static final List<Entry> routes = new ArrayList<>();
    /** Hosts taken down (down()): they answer 503 to everything. */
    private static final java.util.Set<String> downHosts = new java.util.HashSet<>();
    private static HttpsServer server;

    private StandInServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        PatchServer.install();
        PushServer.install();
        LogServer.install();
        MoreAppsServer.install();
        ContentServer.install();
        AuthServer.install();
        MembershipServer.install();
        DeviceAuthServer.install();
        ProductPageServer.install();
        server.createContext("/", dispatcher());
        server.start();
    }

    /** Adds a route for a host (null: any host) and the paths that start with the prefix. */
    public static synchronized void route(String host, String pathPrefix, Route route) {
        routes.add(0, new Entry(host, pathPrefix, route));
    }

    /** Takes a host's server down (it answers 503 Service Unavailable to everything) or brings it up. */
    public static synchronized void down(String host, boolean isDown) {
        if (isDown) {
            downHosts.add(host);
        } else {
            downHosts.remove(host);
        }
    }

    private static HttpHandler dispatcher() {
        return exchange -> {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            System.out.println("[server] " + exchange.getRequestMethod() + " https://" + host + exchange.getRequestURI());
            Route found = null;
            synchronized (StandInServer.class) {
                for (Entry entry : routes) {
                    if ((entry.host == null || entry.host.equals(host)) && path.startsWith(entry.pathPrefix)) {
                        found = entry.route;
                        break;
                    }
                }
                if (downHosts.contains(host)) {
                    found = down -> respond(down, 503, "text/plain", "down");
                }
            }
            try {
                if (found != null) {
                    found.handle(exchange);
                } else {
                    respond(exchange, 404, "text/plain", "no stand-in for " + path);
                }
            } catch (Exception e) {
                respond(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        };
    }

    public static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
