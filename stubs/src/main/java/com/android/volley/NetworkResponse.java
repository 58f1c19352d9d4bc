// Stand-in for NetworkResponse of the modified Volley the SDK uses (com.android.volley): the raw
// HTTP answer (status, body, headers) that a request parses.
package com.android.volley;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    /** Header names compare case-insensitively. */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
