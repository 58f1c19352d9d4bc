package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.common.common.store.CMStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The online config's side of the app: the app it asks for, and the event callbacks the server
 * asked for. A callback (event name to the data to send back) is kept until the server takes it,
 * then never sent again; one whose sends all failed waits for the next sync. Retry counts live
 * only for the run, under "<event>_RETRY_COUNT".
 */
class ConfigSource {
    static final String CALLBACK_STORE = "online_config_callback";
    static final String SENT_STORE = "online_config_callback_sent";
    private static final String RETRY_SUFFIX = "_RETRY_COUNT";

    private final Context context;
    private final Map<String, String> callbackMap = new ConcurrentHashMap<>();
    volatile OnlineConfigClient client;

    ConfigSource(Context context) {
        this.context = context;
        KeyValueStore callbacks = CMStore.getStore(CALLBACK_STORE);
        for (String event : callbacks.getAllKeys()) {
            callbackMap.put(event, callbacks.getString(event, ""));
        }
    }

    ApplicationInfo getAppInfo() {
        return AppInfoCache.getAppInfo(context);
    }

    Map<String, String> getCallbackMap() {
        return callbackMap;
    }

    /** Callbacks the server asks for; one already taken by the server is not asked again. */
    void putCallbacks(Map<String, String> callbacks) {
        KeyValueStore sent = CMStore.getStore(SENT_STORE);
        for (Map.Entry<String, String> callback : callbacks.entrySet()) {
            String event = callback.getKey();
            if (!event.endsWith(RETRY_SUFFIX) && sent.getString(event, null) == null
                    && !callbackMap.containsKey(event)) {
                callbackMap.put(event, callback.getValue());
                CMStore.getStore(CALLBACK_STORE).putString(event, callback.getValue());
            }
        }
    }

    int getRetryCount(String event) {
        return PriceFormatter.parseInt(callbackMap.get(event + RETRY_SUFFIX), 0);
    }

    void setRetryCount(String event, String count) {
        callbackMap.put(event + RETRY_SUFFIX, count);
    }

    void setCallbackSent(String event, boolean sent) {
        callbackMap.remove(event + RETRY_SUFFIX);
        if (sent) {
            callbackMap.remove(event);
            CMStore.getStore(CALLBACK_STORE).remove(event);
            CMStore.getStore(SENT_STORE).putString(event, "1");
        }
    }

    /** Callbacks not taken by the server and not on their way. */
    List<String> getPendingEvents() {
        List<String> pending = new ArrayList<>();
        for (String event : callbackMap.keySet()) {
            if (!event.endsWith(RETRY_SUFFIX) && !callbackMap.containsKey(event + RETRY_SUFFIX)) {
                pending.add(event);
            }
        }
        return pending;
    }

    /** After a sync: the callbacks waiting are sent. */
    void onSyncSuccess() {
        OnlineConfigClient c = client;
        if (c != null) {
            c.dispatchPendingEvents();
        }
    }
}
