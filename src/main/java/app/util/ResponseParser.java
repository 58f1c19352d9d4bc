package app.util;

import android.content.Context;

import com.common.common.store.CMStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reads the config server's answer: {"code": "0000", "data": {parameter: value}, "callback":
 * {event: data}}, or "url" in place of "data", naming where to fetch the parameters' JSON from.
 * The parameters replace the stored ones (OnlineConfig reads them); any other code, or an answer
 * that cannot be read, fails the sync and changes nothing.
 */
class ResponseParser {
    private final OnlineConfigClient client;
    private final ConfigSource configSource;

    ResponseParser(OnlineConfigClient client, ConfigSource configSource, StatusReporter statusReporter) {
        this.client = client;
        this.configSource = configSource;
    }

    ConfigResult parse(Context context, String json) throws Exception {
        if (json == null) {
            throw new IllegalStateException("no answer");
        }
        JSONObject answer = new JSONObject(json);
        if (!"0000".equals(answer.optString("code"))) {
            throw new IllegalStateException("server code " + answer.optString("code"));
        }
        JSONObject data = answer.has("url") ? new JSONObject(client.fetchUrl(answer.getString("url")))
                : answer.optJSONObject("data");
        if (data == null) {
            throw new IllegalStateException("no parameters");
        }
        boolean updated = store(toMap(data));
        JSONObject callback = answer.optJSONObject("callback");
        if (callback != null) {
            configSource.putCallbacks(toMap(callback));
        }
        return new ConfigResult(updated);
    }

    /** Replaces the stored parameters with these; true when any differs. */
    private static boolean store(Map<String, String> params) {
        KeyValueStore store = CMStore.getStore(OnlineConfig.STORE_NAME);
        boolean updated = false;
        Set<String> old = new HashSet<>();
        for (String key : store.getAllKeys()) {
            old.add(key);
        }
        for (String key : old) {
            if (!params.containsKey(key)) {
                store.remove(key);
                updated = true;
            }
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getValue().equals(store.getString(param.getKey(), null))) {
                store.putString(param.getKey(), param.getValue());
                updated = true;
            }
        }
        return updated;
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
