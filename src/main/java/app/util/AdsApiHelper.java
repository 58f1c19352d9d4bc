package app.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports the statistics the game sends for its own (API) ads through the SDK's ad-event upload.
 */
public class AdsApiHelper {
    private static volatile AdsApiHelper instance;

    private AdsApiHelper() {
    }

    public static AdsApiHelper getInstance() {
        if (instance == null) {
            synchronized (AdsApiHelper.class) {
                if (instance == null) {
                    instance = new AdsApiHelper();
                }
            }
        }
        return instance;
    }

    public void reportApiStatic(Context context, HashMap<String, String> data) {
        if (data == null) {
            return;
        }
        AdEventReporter2.getInstance().reportAdEvent(new HashMap<String, Object>(data));
    }
}
