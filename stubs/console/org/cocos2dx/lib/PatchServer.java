// Stand-in for the patch servers (not their code): the version host (files.vendor.example, and
// api.service.example in test mode) answers GET with the file under root at the request path,
// e.g. /app/version/torveno123numbers_googlemarket_ -> stubs/server/patch/game/app/version/...;
// a missing file is 404. The data there: the version JSON (listDataConfig, appInfo*, eventList),
// the patch list it names, the patch files and the event images. stubs/server/patch/forced-update
// holds a version that demands an update; the console switches to it with
//   call org.cocos2dx.lib.PatchServer use forced-update
package org.cocos2dx.lib;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PatchServer {

    /** The served folder; tests may point it at a copy they change. */
    public static volatile Path root = folder("game");

    private PatchServer() {
    }

    /** A folder of stubs/server/patch. */
    public static Path folder(String name) {
        return Paths.get(System.getProperty("user.dir"), "stubs", "server", "patch", name).toAbsolutePath().normalize();
    }

    /** Serves the named folder of stubs/server/patch from now on. */
    public static void use(String name) {
        root = folder(name);
    }

    public static void install() {
        StandInServer.route("files.vendor.example", "/", PatchServer::serve);
        StandInServer.route("api.service.example", "/version/", PatchServer::serve);
    }

    private static void serve(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            StandInServer.respond(exchange, 404, "text/plain", "no file " + exchange.getRequestURI().getPath());
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
