package app.util;

import com.android.volley.Request;

import java.lang.reflect.Type;

/**
 * Pay-server requests that carry a version field and wait at most the given seconds for the
 * answer (see PayHttpClient for how they go and come back).
 */
public class PayTimeoutClient {
    private static final PayTimeoutClient INSTANCE = new PayTimeoutClient();

    public static PayTimeoutClient getInstance() {
        return INSTANCE;
    }

    /** Reports a result to the server. */
    public void upload(Object bean, String baseUrl, String path, Type type, String version, String versionName,
                       int timeoutSeconds, PayNetCallback callback) {
        PayHttpClient.send(Request.Method.POST, baseUrl + path, PayHttpClient.json(bean, version, versionName),
                PayHttpClient.JSON, type, timeoutSeconds, callback);
    }

    /** Asks the server for a state. */
    public void query(Object bean, String baseUrl, String path, Type type, String version, String versionName,
                      int timeoutSeconds, PayNetCallback callback) {
        upload(bean, baseUrl, path, type, version, versionName, timeoutSeconds, callback);
    }
}
