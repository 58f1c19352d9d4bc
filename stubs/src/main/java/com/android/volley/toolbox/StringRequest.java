// Stand-in for toolbox.StringRequest of the modified Volley the SDK uses
// (com.android.volley.toolbox): a request whose answer is the body as text, decoded with the
// charset the Content-Type header names (UTF-8 when it names none).
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Charset charset = StandardCharsets.UTF_8;
        String named = HttpHeaderParser.charsetOf(response.headers);
        if (named != null && Charset.isSupported(named)) {
            charset = Charset.forName(named);
        }
        return Response.success(new String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
