// Stand-in for AuthFailureError of the modified Volley the SDK uses (com.android.volley): what
// getParams() / getBody() may throw; the request then fails with it.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
