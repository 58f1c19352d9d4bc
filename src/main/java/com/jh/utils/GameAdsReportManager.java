package com.jh.utils;

import app.util.AdEventReporter2;

import com.jh.config.DAUGameAdsConfig;

import java.util.HashMap;

/**
 * Reports the status of the game's own ads (the NATIVE zone's pid), as the game hands it over.
 */
public class GameAdsReportManager {
    private static volatile GameAdsReportManager instance;

    private Object pid;
    private DAUGameAdsConfig config;

    public static GameAdsReportManager getInstance() {
        if (instance == null) {
            synchronized (GameAdsReportManager.class) {
                if (instance == null) {
                    instance = new GameAdsReportManager();
                }
            }
        }
        return instance;
    }

    private GameAdsReportManager() {
    }

    public synchronized void setAdConfig(Object pid, DAUGameAdsConfig config) {
        this.pid = pid;
        this.config = config;
    }

    /**
     * Sends the event under its key, with the game's data, the class that reported it and the
     * zone it belongs to.
     */
    public synchronized void reportServer(String key, String data, String className) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("class_name", className);
        if (config != null) {
            params.put("pid", pid);
            params.put("adzCode", config.adzCode);
            params.put("adzId", config.adzId);
        }
        AdEventReporter2.getInstance().trackEvent(key, params);
    }
}
