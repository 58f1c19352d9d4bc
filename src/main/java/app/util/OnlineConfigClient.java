/*
 * Fetches remote configuration parameters and reports callback events to a config server through a
 * Volley queue. startSync wraps fetchConfig in a RetryingSyncTask and creates that task only once.
 * fetchConfig sends the encoded, signed parameter set as a blocking POST and passes the decrypted
 * JSON to ResponseParser. The task callbacks then update StatusReporter and ConfigSource.
 * dispatchEvent reports each configured event once per retry-count marker; on failure,
 * scheduleRetry reposts the report on the main looper every 10 seconds, up to three times.
 * fetchRemoteParams and fetchUrl block the calling thread for up to 10 seconds each.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.common.common.utils.Logger;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineConfigClient {
    private final Context context;
    private final ConfigSource configSource;
    private final StatusReporter statusReporter;
    /**
     * Configured with a pool size of 1, so requests from this client are handled one at a time.
     */
    private final RequestQueue requestQueue;
    private final ResponseParser responseParser;
    /**
     * Not final; resetSync calls reset on it before restarting the task.
     */
    private ParamsProvider paramsProvider;
    /**
     * Null until the first startSync; later calls reuse the same task and callback.
     */
    private RetryingSyncTask syncTask;

    public OnlineConfigClient(Context context, ConfigSource configSource, StatusReporter statusReporter) {
        this.context = context;
        this.configSource = configSource;
        this.statusReporter = statusReporter;
        this.paramsProvider = new ParamsProvider();
        this.responseParser = new ResponseParser(this, configSource, statusReporter);

        RequestQueueConfig queueConfig = new RequestQueueConfig();
        queueConfig.setThreadPoolSize(1);
        this.requestQueue = Volley.newRequestQueue(context, queueConfig);
        this.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
    }

    /**
     * The system property, when set, overrides the built-in base URL. The path is appended as is,
     * so it must begin with "/".
     */
    private String buildFullUrl(String path)
    {
        String baseUrl = System.getProperty(OnlineConfig.SERVER_URL_PROPERTY, "https://config-api.example:8608");
        String fullUrl = baseUrl + path;
        ConfigLog.log("getFullUrl " + " curBaseUrl:" + fullUrl);
        return fullUrl;
    }

    /**
     * Serializes the parameters with Gson, then encodes and signs that same JSON string and puts
     * both into the query string with scVer 1.1. The wait is bounded at 10 seconds. A timeout or a
     * Volley error surfaces as an exception from future.get to the caller.
     */
    private String fetchRemoteParams(RequestQueue requestQueue) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        Map<String, Object> params = paramsProvider.buildParams(context, configSource.getAppInfo());

        String paramsString = new Gson().toJson(params);
        ConfigLog.log("请求参数为 == " + paramsString);

        String encodeData = RequestCrypto.encodeData(paramsString);
        String sign = RequestCrypto.sign(paramsString);
        String queryString = String.format(Locale.ENGLISH,
                "?ENCODE_DATA=%s&sign=%s&scVer=%s", encodeData, sign, "1.1");

        StringRequest request = new StringRequest(Request.Method.POST,
                buildFullUrl("/DbtRemoteConfig/getParameter/obtain" + queryString), future, future) {
            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The request UUID is recorded before the request is enqueued.
        statusReporter.recordRequest(request.getRequestUUID());
        request.setTag("OnlineConfigNewThread");
        request.setShouldCache(false);
        // A 5-second timeout with zero Volley-level retries; the 10-second future wait below is
        // the outer bound.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        requestQueue.add(request);
        String json = ConfigLog.decryptJson(future.get(10000L, TimeUnit.MILLISECONDS));
        ConfigLog.log("json解密成功：" + json);
        return json;
    }

    /**
     * The counter lives in configSource. Failures with counts 0, 1 and 2 each schedule a retry and
     * raise the count to 1, 2 and 3. The next failure finds 3, marks the callback as not sent and
     * stops, so an event gets at most one first attempt plus three retries.
     */
    private void scheduleRetry(String eventName, String data) {
        ConfigLog.log("【callback】" + eventName + " 10s 后重试上报。");
        int retryCount = configSource.getRetryCount(eventName);
        if (retryCount < 3) {
            configSource.setRetryCount(eventName, String.valueOf(retryCount + 1));
            // Posting to the main looper is enough because reportCallback only enqueues a request
            // and does not block.
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryReport(eventName, data),
                    10000L);
        } else {
            configSource.setCallbackSent(eventName, false);
        }
    }

    private ConfigResult fetchConfig() throws Exception {
        String json = fetchRemoteParams(requestQueue);
        return responseParser.parse(context, json);
    }

    /**
     * Null data sends nothing and schedules no retry. A signing failure is only printed, and the
     * request still goes out with the literal text null as the signature, since String.format
     * renders a null argument that way.
     */
    private void reportCallback(final String eventName, final String data) {
        if (data == null) {
            return;
        }
        String fullUrl = buildFullUrl("/DbtRemoteConfig/getParameter/callback");
        String encodeData = RequestCrypto.encodeData(data);
        String sign = null;
        try {
            sign = RequestCrypto.sign(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String queryString = String.format(Locale.ENGLISH,
                "?ENCODE_DATA=%s&sign=%s", encodeData, sign);
        ConfigLog.log("【callback】上报事件名称 = " + eventName + " 上报数据 = " + data + " 上报地址 = " + fullUrl + queryString);
        StringRequest request = new StringRequest(Request.Method.POST, fullUrl + queryString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = ConfigLog.decryptJson(response);
                        ConfigLog.log("【callback】json解密成功：" + json);
                        // Only code "0000" marks the event as sent, and any other code retries. A
                        // null decrypted body or a JSON parse error neither marks success nor
                        // retries.
                        if (json != null) {
                            try {
                                JSONObject obj = new JSONObject(json);
                                String code = obj.getString("code");
                                if ("0000".equals(code)) {
                                    configSource.setCallbackSent(eventName, true);
                                    ConfigLog.log("【callback】" + eventName + " 上报成功，移除缓存。");
                                } else {
                                    scheduleRetry(eventName, data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        scheduleRetry(eventName, data);
                    }
                }) {
            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        request.setTag("OnlineConfigNewCallbackThread");
        requestQueue.add(request);
    }

    private void retryReport(String eventName, String data) {
        reportCallback(eventName, data);
    }

    /**
     * Plain GET against a CDN host with framework encryption off. It returns the raw body, waiting
     * up to 10 seconds.
     */
    public String fetchUrl(String urlString) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, urlString, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return false;
            }
        };
        request.setTag("OnlineConfigNewThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        requestQueue.add(request);
        return future.get(10000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Events absent from the callback map are ignored. For an event named "login", the marker key
     * is "login_RETRY_COUNT". The first dispatch stores "0" under it and sends the report; while
     * the marker is present, later dispatches only log.
     */
    public void dispatchEvent(String eventName) {
        Map<String, String> callbackMap = configSource.getCallbackMap();
        if (callbackMap == null || !callbackMap.containsKey(eventName)) {
            return;
        }
        if (Logger.isShowLog()) {
            ConfigLog.log("【callback】匹配到事件名称 = " + eventName);
        }
        String retryKey = eventName + "_RETRY_COUNT";
        if (callbackMap.containsKey(retryKey)) {
            if (Logger.isShowLog()) {
                ConfigLog.log("匹配到事件名称 = " + eventName + " 当前重试次数 = " + callbackMap.get(retryKey));
            }
        } else {
            if (Logger.isShowLog()) {
                ConfigLog.log("【callback】上报事件名称 = " + eventName);
            }
            callbackMap.put(retryKey, "0");
            reportCallback(eventName, callbackMap.get(eventName));
        }
    }

    /**
     * SyncMonitor.start runs on every call, while the stop call sits only in onSuccess.
     */
    public void startSync() {
        SyncMonitor.start(SyncMonitor.SYNC_TAG);
        if (syncTask == null) {
            syncTask = new RetryingSyncTask(() -> fetchConfig());
            syncTask.setCallback(new RetryingSyncTask.Callback() {
                @Override
                public void onSuccess(ConfigResult result) {
                    int retryCount = syncTask.getRetryCount();
                    ConfigLog.log("同步成功, retryCount:" + retryCount
                            + " 30min 后再次同步数据");
                    statusReporter.recordRetryCount(retryCount);
                    configSource.onSyncSuccess();
                    // Status 2 means the result reported an update and 1 means it did not;
                    // onRetriesExhausted sets 0.
                    statusReporter.setSyncStatus(result.updated ? 2 : 1);
                    if (result.updated) {
                        // The interstitial cooldown's config is an online parameter.
                        InterstitialCoolDown.getInstance().onConfigUpdated();
                    }
                    SyncMonitor.stop(SyncMonitor.SYNC_TAG);
                }

                @Override
                public void onRetry(int runCount) {
                    ConfigLog.log("同步失败，重试runCount:" + runCount + "--当前时间:" + System.currentTimeMillis());
                }

                @Override
                public void onRetriesExhausted() {
                    ConfigLog.log("同步失败，重复" + syncTask.getRetryCount() + "次，30min 后再次同步数据");
                    statusReporter.setSyncStatus(0);
                    statusReporter.scheduleNextSync();
                }

                @Override
                public void onStart() {
                    ConfigLog.log("在线参数请求任务开始执行~");
                    statusReporter.markSyncStart();
                }
            });
        }
        syncTask.start();
    }

    /**
     * Returns false when startSync has never run, or when the task is running and force is false.
     * The task is stopped before the parameters are reset so that the next run builds them fresh.
     */
    public boolean resetSync(boolean force) {
        ConfigLog.log("重置在线参数请求");
        if (syncTask != null && (!syncTask.isRunning() || force)) {
            syncTask.stop();
            if (paramsProvider != null) {
                paramsProvider.reset();
            }
            syncTask.start();
            return true;
        }
        return false;
    }

    /**
     * Each pending name still passes through dispatchEvent's map and marker checks.
     */
    public void dispatchPendingEvents() {
        List<String> pendingEvents = configSource.getPendingEvents();
        if (pendingEvents == null) {
            return;
        }
        for (String eventName : pendingEvents) {
            dispatchEvent(eventName);
        }
    }
}
