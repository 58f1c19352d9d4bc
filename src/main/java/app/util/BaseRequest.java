package app.util;

import com.facebook.biddingkit.http.client.HttpMethod;

import java.util.Map;

/**
 * An HTTP request of the bidding kit: its URL, its headers and the method a subclass sets.
 */
public class BaseRequest {
    public final String url;
    public final Map<String, String> headers;
    protected HttpMethod httpMethod;

    public BaseRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }
}
