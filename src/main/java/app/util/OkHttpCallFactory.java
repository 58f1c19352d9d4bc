/*
 * newCall ignores both its request and its callback and always returns null instead of a d0.
 */
package app.util;

import com.vallania.sdk.okhttp3.b_2;
import com.vallania.sdk.okhttp3.d0;
import com.vallania.sdk.okhttp3.g0;
import com.vallania.sdk.okhttp3.j0;

public final class OkHttpCallFactory {
    // Reads b_2.a when this class is initialized
    static {
        b_2 instance = b_2.a;
    }

    public static d0 newCall(j0 request, g0 callback) {
        return null;
    }
}
