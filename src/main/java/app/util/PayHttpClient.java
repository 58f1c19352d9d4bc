/*
 * Every request goes through send, which the public methods and the timeout and verify clients
 * feed with a URL, a body and its content type. send wraps these in an uncached Volley
 * StringRequest on the app's shared queue. The raw answer goes to deliver, which parses it as the
 * caller's type and splits on the BaseResult code. Transport errors skip deliver and fail with -1.
 */
package app.util;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends pay-server requests: a request bean goes as a JSON body (a version field added where the
 * request names one), form parameters as a form, query parameters on a GET. The answer is read as
 * the given type and handed to the callback on the main thread: onSuccess when its code is 0000,
 * else onFail with the code and message, or -1 when no readable answer came.
 */
public class PayHttpClient {
    /**
     * One Gson instance both serializes request beans and parses answers for every request.
     */
    private static final Gson GSON = new Gson();

    public static void post(Object bean, String baseUrl, String path, Type type, PayNetCallback callback) {
        // A null versionName adds no field, and timeout 0 keeps Volley's default retry policy.
        send(Request.Method.POST, baseUrl + path, json(bean, null, null), JSON, type, 0, callback);
    }

    public static void postWithVersion(Object bean, String baseUrl, String path, Type type, String version,
                                       String versionName, PayNetCallback callback) {
        // For example, version "2" with versionName "ver" adds "ver":"2" to the bean's JSON.
        send(Request.Method.POST, baseUrl + path, json(bean, version, versionName), JSON, type, 0, callback);
    }

    public static void postParams(Map<String, Object> params, String baseUrl, String path, Type type,
                                  PayNetCallback callback) {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // A null value is sent as the text "null"; the builder percent-encodes keys and
            // values, so the body reads like "a=1&b=x%20y".
            form.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        send(Request.Method.POST, baseUrl + path, form.build().getEncodedQuery(),
                "application/x-www-form-urlencoded; charset=UTF-8", type, 0, callback);
    }

    public static void getParams(Map<String, String> params, String baseUrl, String path, Type type,
                                 PayNetCallback callback) {
        // Parameters are appended after any query that baseUrl + path already holds; the GET has
        // no body or content type.
        Uri.Builder url = Uri.parse(baseUrl + path).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        send(Request.Method.GET, url.build().toString(), null, null, type, 0, callback);
    }

    static final String JSON = "application/json; charset=UTF-8";

    static String json(Object bean, String version, String versionName) {
        // The bean must serialize to a JSON object, else getAsJsonObject throws before any request
        // is queued.
        JsonObject body = GSON.toJsonTree(bean).getAsJsonObject();
        if (versionName != null) {
            // addProperty replaces a bean field of the same name.
            body.addProperty(versionName, version);
        }
        return body.toString();
    }

    /** timeoutSeconds 0 keeps the default timeout. */
    static void send(int method, String url, final String body, final String contentType, final Type type,
                     int timeoutSeconds, final PayNetCallback callback) {
        StringRequest request = new StringRequest(method, url, answer -> deliver(answer, type, callback),
                error -> {
                    if (callback != null) {
                        // Volley errors can have no message, giving the text "null".
                        callback.onFail(-1, String.valueOf(error.getMessage()));
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return contentType;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // Caching is off so that every pay request reaches the server.
        request.setShouldCache(false);
        if (timeoutSeconds > 0) {
            // A single attempt with no retries: 15 seconds gives a 15000 ms timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds * 1000, 0, 1f));
        }
        VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue().add(request);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(String answer, Type type, PayNetCallback callback) {
        if (callback == null) {
            return;
        }
        Object result;
        try {
            // An empty answer parses to null, and syntax errors are caught, so both fall through
            // to the -1 failure below.
            result = GSON.fromJson(answer, type);
        } catch (JsonParseException e) {
            result = null;
        }
        // A type that is not a BaseResult is also reported as unreadable.
        if (!(result instanceof BaseResult)) {
            callback.onFail(-1, "unreadable answer: " + answer);
            return;
        }
        BaseResult base = (BaseResult) result;
        if (BaseResult.SUCCESS_CODE.equals(base.getCode())) {
            callback.onSuccess(result);
        } else {
            // A numeric code such as "1001" is passed as 1001, and a non-numeric code as -1.
            callback.onFail(PriceFormatter.parseInt(base.getCode(), -1), base.getMsg());
        }
    }
}
