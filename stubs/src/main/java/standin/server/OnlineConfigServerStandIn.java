// Stand-in for the online-config (remote parameter) server that app.util.OnlineConfigClient syncs
// with, on the loopback interface; the app finds it through the system property
// OnlineConfig.SERVER_URL_PROPERTY ("online.config.server.url") set to getUrl(). A parameter
// request (POST /DbtRemoteConfig/getParameter/obtain?ENCODE_DATA=..&sign=..) whose data does not
// match its SHA-256 sign is refused with code 1001; otherwise it is answered with the parameters and
// event callbacks the server was given (set*), code 0000 - inline, or, when fromCdn is set, as a
// "url" to GET /cdn/params.json. An event callback (POST .../callback) is taken with code 0000.
// Answers are their JSON in URL-safe Base64, as the client reads them. It invents no parameters.
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigServerStandIn extends LoopbackServer {
    public static final String OBTAIN_PATH = "/DbtRemoteConfig/getParameter/obtain";
    public static final String CALLBACK_PATH = "/DbtRemoteConfig/getParameter/callback";
    static final String CDN_PATH = "/cdn/params.json";

    private final Map<String, String> params = new ConcurrentHashMap<>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();
    private volatile boolean fromCdn;

    public static OnlineConfigServerStandIn start() throws IOException {
        OnlineConfigServerStandIn server = new OnlineConfigServerStandIn();
        server.listen();
        return server;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void setCallback(String event, String data) {
        callbacks.put(event, data);
    }

    public void setFromCdn(boolean fromCdn) {
        this.fromCdn = fromCdn;
    }

    /** The JSON a request carried (its ENCODE_DATA, decoded). */
    public static String dataOf(Received request) {
        return new String(Base64.getUrlDecoder().decode(request.query.get("ENCODE_DATA")), StandardCharsets.UTF_8);
    }

    @Override
    protected Answer answer(Received request) {
        if (CDN_PATH.equals(request.path)) {
            return new Answer(200, new JSONObject(params).toString());
        }
        boolean obtain = OBTAIN_PATH.equals(request.path);
        if (!obtain && !CALLBACK_PATH.equals(request.path)) {
            return new Answer(404, null);
        }
        JSONObject answer = new JSONObject();
        try {
            if (!sha256(dataOf(request)).equals(request.query.get("sign"))) {
                answer.put("code", "1001");
            } else {
                answer.put("code", "0000");
                if (obtain && fromCdn) {
                    answer.put("url", getUrl() + CDN_PATH);
                } else if (obtain) {
                    answer.put("data", new JSONObject(params));
                    answer.put("callback", new JSONObject(callbacks));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Answer(200, Base64.getUrlEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
