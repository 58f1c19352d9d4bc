// Stand-in for the ad config server that app.util.NetConfigManager keeps the ad config in sync
// with: a plain HTTP server on the loopback interface that answers GET /adz/config with the config
// JSON file it is given (read on each request, so an edited file is served from then on), and 404
// when there is no such file. It invents no config. The app finds it through the system property
// NetConfigManager.SERVER_URL_PROPERTY ("config.server.url") set to getUrl().
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServerStandIn {
    public static final String CONFIG_PATH = "/adz/config";

    private final HttpServer server;
    private final Path configFile;

    private ConfigServerStandIn(HttpServer server, Path configFile) {
        this.server = server;
        this.configFile = configFile;
    }

    /** Serves configFile on the loopback interface; port 0 takes a free port. */
    public static ConfigServerStandIn start(Path configFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigServerStandIn standIn = new ConfigServerStandIn(server, configFile);
        server.createContext(CONFIG_PATH, standIn::answer);
        server.start();
        return standIn;
    }

    /** The base URL the app is given. */
    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            byte[] body = null;
            if ("GET".equals(exchange.getRequestMethod())
                    && CONFIG_PATH.equals(exchange.getRequestURI().getPath())
                    && Files.isRegularFile(configFile)) {
                body = Files.readAllBytes(configFile);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Runs on its own: args are the config JSON file and, optionally, the port; prints the URL. */
    public static void main(String[] args) throws IOException {
        ConfigServerStandIn standIn = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(standIn.getUrl());
    }
}
