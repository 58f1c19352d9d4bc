// Stand-in for Request of the modified Volley the SDK uses (com.android.volley, served by no
// registry): one HTTP request that a RequestQueue sends with HttpURLConnection on a worker thread,
// parsing the answer there and delivering it on the main looper. Besides the usual members it
// carries the fork's business name, framework-encryption flag and request id. The fork's own
// encryption scheme is not known here: useFrameworkEncryption() is only a flag, and the body goes
// out as the request builds it.
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public abstract class Request<T> {

    /** The HTTP methods the SDK's requests use. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final String requestUUID = UUID.randomUUID().toString();
    private volatile Object tag;
    private volatile boolean shouldCache = true;
    private volatile DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    private volatile boolean canceled;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    int getMethod() {
        return method;
    }

    String getUrl() {
        return url;
    }

    /** The business the request belongs to; recorded with its outcome (Volley.getRecentRequestInfo). */
    public String getBizName() {
        return "";
    }

    /** Whether the fork's framework should encrypt this request; a flag only in this stand-in. */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    /** A random id, fixed for the life of the request. */
    public String getRequestUUID() {
        return requestUUID;
    }

    /** The tag RequestQueue.cancelAll matches. */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    Object getTag() {
        return tag;
    }

    /** Recorded only: this stand-in keeps no response cache, so every request goes to the network. */
    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** A canceled request is not sent if still waiting, and nothing is delivered for it. */
    void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    /** Form fields of a POST body; none by default. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** getParams() form-encoded in UTF-8, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the raw answer into the result; runs on the queue's worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands the parsed result to the caller; runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands a failure to the error listener; runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
