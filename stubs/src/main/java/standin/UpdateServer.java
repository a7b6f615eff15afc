// Stand-in for the plug-in site's version API: on 127.0.0.1, GET /legacy/update.php?resource=ID
// answers the latest version of resource ID from the versions it was started with.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
    // java -cp bukkit-standin.jar standin.UpdateServer <port> <id>=<version>...
    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put(pair[0], pair[1]);
        }
        start(Integer.parseInt(args[0]), versions);
        System.out.println("Update server on 127.0.0.1:" + args[0] + " with " + versions);
    }

    // Port 0 takes a free port; an unknown resource id gets 404.
    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/legacy/update.php", exchange -> {
            String version = versions.get(String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^resource=", ""));
            byte[] body = String.valueOf(version).getBytes();
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
