package app.util;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jh.utils.GsonInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * The online-time events, from the online parameter {@value #CONFIG_KEY}: a JSON list of
 * {"minutes": n, "eventName": name}, in the order they fall due. None when it is missing or
 * unreadable.
 */
public class LiveTimeConfigManager {
    static final String CONFIG_KEY = "live_time_config";
    private static final LiveTimeConfigManager INSTANCE = new LiveTimeConfigManager();

    public static LiveTimeConfigManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<LiveTimeConfig> getConfigs() {
        String json = OnlineConfig.getOnlineConfigParams(CONFIG_KEY);
        ArrayList<LiveTimeConfig> configs = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<LiveTimeConfig> parsed = GsonInstance.getInstance().fromJson(json,
                        new TypeToken<List<LiveTimeConfig>>() {
                        }.getType());
                if (parsed != null) {
                    configs.addAll(parsed);
                }
            } catch (JsonParseException e) {
                // unreadable: no events
            }
        }
        return configs;
    }
}
