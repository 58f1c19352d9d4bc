// Stand-in for ParseError of the modified Volley the SDK uses (com.android.volley): an answer that
// could not be parsed into the request's result.
package com.android.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
