package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jh.utils.DAULogger;

import java.util.concurrent.TimeUnit;

/**
 * The ad unit config service's client: which Google ad unit serves a mediation placement. getConfig
 * asks the service, whose base URL is the system property {@value #SERVER_URL_PROPERTY}, with
 * GET /adunit/config?placement=&lt;id&gt;, and reads its answer, a ConfigResponse whose data
 * ("google_ad_unit_id", "ad_format") is the placement's AdUnitConfig when its status is "success".
 * Null when there is no such config, no service set, or no answer within 10 s. It waits for the
 * answer, which comes on the main thread, so it is called off the main thread.
 */
public class AdUnitConfigProvider {
    public static final String SERVER_URL_PROPERTY = "adunit.config.server.url";

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static volatile AdUnitConfigProvider instance;

    public static AdUnitConfigProvider getInstance() {
        if (instance == null) {
            synchronized (AdUnitConfigProvider.class) {
                if (instance == null) {
                    instance = new AdUnitConfigProvider();
                }
            }
        }
        return instance;
    }

    private AdUnitConfigProvider() {
    }

    public AdUnitConfig getConfig(String placementId, Context context) {
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(baseUrl)) {
            DAULogger.LogDByAdMobDebug("AdUnitConfigProvider no config service set (" + SERVER_URL_PROPERTY + ")");
            return null;
        }
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET,
                baseUrl + "/adunit/config?placement=" + Uri.encode(placementId), future, future);
        request.setShouldCache(false);
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
        try {
            ConfigResponse response = GSON.fromJson(future.get(10, TimeUnit.SECONDS), ConfigResponse.class);
            DAULogger.LogDByAdMobDebug("AdUnitConfigProvider " + placementId + " " + response);
            return response != null && "success".equals(response.getStatus()) ? response.getData() : null;
        } catch (Exception e) {
            DAULogger.LogDByAdMobDebug("AdUnitConfigProvider " + placementId + " failed: " + e);
            return null;
        }
    }
}
