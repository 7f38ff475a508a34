// The product page host of the stand-in server (not the membership server's code): it answers
// GET /api/v3/products (the interactive page) and /api/v2/products (the PTV page) with the page
// JSON in stubs/server/membership/ (products-interactive.json, products-ptv.json), whatever the
// query (status, app_identifier, market, lang, rg_token), and serves the page's pictures under
// /images/ as plain placeholder art.
package org.cocos2dx.lib;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public final class ProductPageServer {
    private ProductPageServer() {
    }

    public static void install() {
        for (String host : new String[] {"interactive.company.example", "interactive-test.company.example", "tv.company.example", "tv-test.company.example"}) {
            StandInServer.route(host, "/api/v3/products", exchange -> page(exchange, "products-interactive.json"));
            StandInServer.route(host, "/api/v2/products", exchange -> page(exchange, "products-ptv.json"));
            StandInServer.route(host, "/images/", exchange -> {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(0xFF6EAF));
                graphics.fillRect(0, 0, 64, 64);
                graphics.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
            });
        }
    }

    private static void page(com.sun.net.httpserver.HttpExchange exchange, String name) throws java.io.IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServer.respond(exchange, 405, "text/plain", "GET only");
            return;
        }
        File page = new File(new File(new File(System.getProperty("jdk.net.hosts.file")).getAbsoluteFile().getParentFile(), "membership"), name);
        StandInServer.respond(exchange, 200, "application/json; charset=utf-8",
                new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }
}
