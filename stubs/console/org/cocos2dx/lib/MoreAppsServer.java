// The more-apps catalog host of the stand-in server (not the catalog's code): it serves the page
// in stubs/server/moreapps/ for any path of the catalog hosts, whatever the query (utm_source,
// utm_medium) the app adds.
package org.cocos2dx.lib;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class MoreAppsServer {
    private MoreAppsServer() {
    }

    public static void install() {
        for (String host : new String[] {"moreapps.catalog.example", "moreapps-test.catalog.example", "moreapps.company.example"}) {
            StandInServer.route(host, "/", exchange -> {
                File page = new File(dataDir(), "index.html");
                StandInServer.respond(exchange, 200, "text/html; charset=utf-8",
                        new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
            });
        }
    }

    private static File dataDir() {
        return new File(new File(System.getProperty("jdk.net.hosts.file")).getAbsoluteFile().getParentFile(), "moreapps");
    }
}
