package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonParseException;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.utils.GsonInstance;
import com.jh.utils.UserSegmentHelper;

import gson.config.bean.local.AdzConfig;

/**
 * Keeps the ad config in sync with the config server. start() and refreshConfig() ask for it at
 * once, and it is asked for again each DAUAdzManager.getConfigRateSpaceTime() seconds after the
 * last ask (resetSpaceTime() restarts that wait with the current configs' interval). A config that
 * differs from the one in use (another cfgVer) is stored through ConfigStore, so the next launch
 * starts from it, and handed to the ConfigChangeListener on the main thread. An answer that fails,
 * or is not a config with an app id, changes nothing.
 *
 * The server's base URL is the system property "config.server.url"; without it no request is
 * made and the app keeps its local config.
 */
public class NetConfigManager {
    public static final String SERVER_URL_PROPERTY = "config.server.url";
    static final String CONFIG_PATH = "/adz/config";
    private static final String REQUEST_TAG = "NetConfigManager";

    public interface ConfigChangeListener {
        void onConfigChange(AdzConfig config);
    }

    private final Context context;
    private final RequestQueue requestQueue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable intervalRefresh = new Runnable() {
        @Override
        public void run() {
            refreshConfig();
        }
    };
    private volatile ConfigChangeListener configChangeListener;
    private volatile boolean released;

    public NetConfigManager(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    public void start() {
        refreshConfig();
    }

    public void setConfigChangeListener(ConfigChangeListener listener) {
        configChangeListener = listener;
    }

    /** Asks for the config now; the next interval ask counts from here. */
    public void refreshConfig() {
        if (released) {
            return;
        }
        requestConfig();
        resetSpaceTime();
    }

    /** Restarts the wait for the next ask, with the interval of the configs now in use. */
    public void resetSpaceTime() {
        if (released) {
            return;
        }
        mainHandler.removeCallbacks(intervalRefresh);
        mainHandler.postDelayed(intervalRefresh, DAUAdzManager.getInstance().getConfigRateSpaceTime() * 1000L);
    }

    /** Stops the interval asks, drops answers still on the way and forgets the listener. */
    public void release() {
        released = true;
        mainHandler.removeCallbacks(intervalRefresh);
        requestQueue.cancelAll(REQUEST_TAG);
        configChangeListener = null;
    }

    private void requestConfig() {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(serverUrl)) {
            log("no config server set (" + SERVER_URL_PROPERTY + "), keeping the local config");
            return;
        }
        DAUAdzManager adzManager = DAUAdzManager.getInstance();
        // The server picks the app's config by app id and user segment; cfgVer is the one in use.
        String url = Uri.parse(serverUrl + CONFIG_PATH).buildUpon()
                .appendQueryParameter("appId", orEmpty(adzManager.appId))
                .appendQueryParameter("cfgVer", orEmpty(adzManager.cfgVer))
                .appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("customUser", orEmpty(UserSegmentHelper.getCustomUserValue()))
                .build().toString();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onConfigAnswer(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log("config request failed: " + error.getMessage());
                    }
                }) {
            @Override
            public String getBizName() {
                return "adzConfig";
            }
        };
        request.setTag(REQUEST_TAG);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private void onConfigAnswer(String json) {
        if (released) {
            return;
        }
        AdzConfig config;
        try {
            config = GsonInstance.getInstance().fromJson(json, AdzConfig.class);
        } catch (JsonParseException e) {
            config = null;
        }
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            log("the answer is not a config: " + json);
            return;
        }
        String cfgVer = config.getCfgVer();
        if (!TextUtils.isEmpty(cfgVer) && cfgVer.equals(DAUAdzManager.getInstance().cfgVer)) {
            log("config unchanged, cfgVer " + cfgVer);
            return;
        }
        ConfigStore.getInstance().saveAdzConfigJson(json, context);
        ConfigChangeListener listener = configChangeListener;
        if (listener != null) {
            listener.onConfigChange(config);
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private void log(String message) {
        DAULogger.LogDByDebug(" NetConfigManager " + message);
    }
}
