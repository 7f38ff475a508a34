// Stand-in for the game's content host (not its code): files.studio.example/content/ answers GET
// with the file under stubs/server/content at the rest of the path, e.g.
// https://files.studio.example/content/pack/stage1.bin -> stubs/server/content/pack/stage1.bin.
// It sends Content-Length, honours "Range: bytes=N-" / "bytes=N-M" (206 with Content-Range; 416
// past the end) and sends the body in 8 KB slices 20 ms apart, as a slow network would, so that a
// download can be cancelled and resumed. A missing file is 404 with no body.
// The 300 KB pack/stage1.bin is made at install (the same bytes every time) rather than kept in
// the tree; its MD5 is c4f8607f436eebef01923e3d7c9c12be.
package org.cocos2dx.lib;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {

    public static final Path root = Paths.get(System.getProperty("user.dir"), "stubs", "server", "content")
            .toAbsolutePath().normalize();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final int SLICE = 8 * 1024;
    private static final long PAUSE_MS = 20;

    private ContentServer() {
    }

    public static void install() throws IOException {
        generate("pack/stage1.bin", 300 * 1024, 1);
        StandInServer.route("files.studio.example", "/content/", ContentServer::serve);
    }

    /** Writes a file of pseudo-random bytes (the same for the same seed) unless it is there. */
    private static void generate(String name, int size, long seed) throws IOException {
        Path file = root.resolve(name);
        if (Files.isRegularFile(file) && Files.size(file) == size) {
            return;
        }
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        Files.createDirectories(file.getParent());
        Path temp = Files.createTempFile(file.getParent(), name.replace('/', '_'), ".part");
        Files.write(temp, bytes);
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring("/content/".length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            StandInServer.respond(exchange, 404, "application/octet-stream", "");
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            long length = in.length();
            long start = 0;
            long end = length - 1;
            int status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
            if (matcher != null && matcher.matches()) {
                start = Long.parseLong(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(matcher.group(2)));
                }
                if (start >= length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            long count = end - start + 1;
            exchange.sendResponseHeaders(status, count == 0 ? -1 : count);
            if (count == 0) {
                return;
            }
            in.seek(start);
            byte[] slice = new byte[SLICE];
            try (OutputStream out = exchange.getResponseBody()) {
                while (count > 0) {
                    int read = in.read(slice, 0, (int) Math.min(slice.length, count));
                    out.write(slice, 0, read);
                    out.flush();
                    count -= read;
                    if (count > 0) {
                        Thread.sleep(PAUSE_MS);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
