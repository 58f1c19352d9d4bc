package app.util;

import com.android.volley.Request;

import java.lang.reflect.Type;

/**
 * Asks the pay server to verify an order's proof of payment, waiting at most the given seconds;
 * the callback's onSuccess means verified (see PayHttpClient).
 */
public class PayVerifyClient {
    private static final PayVerifyClient INSTANCE = new PayVerifyClient();

    public static PayVerifyClient getInstance() {
        return INSTANCE;
    }

    public void verify(Object bean, String baseUrl, String path, Type type, int timeoutSeconds,
                       PayVerifyCallback callback) {
        PayHttpClient.send(Request.Method.POST, baseUrl + path, PayHttpClient.json(bean, null, null),
                PayHttpClient.JSON, type, timeoutSeconds, callback);
    }
}
