package com.common.common.utils;

import app.util.AppContextProvider;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

/**
 * Small app-wide helpers.
 */
public class CommonUtils {
    /**
     * The provider hook only matters where the Yandex ads SDK, whose providers it holds back, is
     * in the app.
     */
    public static boolean isProviderHookEnabled() {
        try {
            Class.forName("com.yandex.mobile.ads.common.MobileAds");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The IP location server's URL: a GET answers where the asking address is. */
    public static final String IP_LOCATION_URL_PROPERTY = "ip.location.server.url";

    public interface IpLocationListener {
        void onSuccess(String response);

        void onFail(String message);
    }

    /**
     * Asks the IP location server (system property {@value #IP_LOCATION_URL_PROPERTY}) where this
     * device is; the listener gets the answer's text, or why there is none, on the main thread.
     */
    public static void requestIpLocation(final IpLocationListener listener) {
        String url = System.getProperty(IP_LOCATION_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            listener.onFail("no ip location server set (" + IP_LOCATION_URL_PROPERTY + ")");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, listener::onSuccess,
                error -> listener.onFail(String.valueOf(error.getMessage())));
        request.setShouldCache(false);
        VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue().add(request);
    }
}
