// Base of the server stand-ins: a plain HTTP server on the loopback interface (port 0 takes a
// free port) whose subclass answers each request; getUrl() is the base URL the app is pointed at
// through a setting. Each request's path, query and body are kept, in order.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request is recorded before the subclass's answer is asked for, so getReceived also lists
 * requests whose answer failed; a RuntimeException from answer becomes a 500 carrying the
 * exception text, and a null or empty body is sent with no content.
 */
public abstract class LoopbackServer {

    /** One request as it came. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        /** The asking machine's address. */
        public final String remoteAddress;

        Received(String method, String path, Map<String, String> query, String body, String remoteAddress) {
            this.remoteAddress = remoteAddress;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** An answer: HTTP status and body. */
    protected static final class Answer {
        final int status;
        final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    protected abstract Answer answer(Received request);

    protected void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Form-encoded text (a query string or a form body) as a map. */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseForm(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()),
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            received.add(request);
            Answer answer;
            try {
                answer = answer(request);
            } catch (RuntimeException e) {
                answer = new Answer(500, String.valueOf(e));
            }
            byte[] body = answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, while 0 would mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
