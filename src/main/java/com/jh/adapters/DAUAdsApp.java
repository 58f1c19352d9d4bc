package com.jh.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A network's SDK starter. Each network that needs its SDK started at app start has a subclass,
 * listed with its adapters under its platform id in AdsClassLoader.getAdapterClass().
 * getInstance() is the registry of those starters: it finds them, takes the app id of each
 * configured network from the config, and hands the platform managers the ones to start, those
 * serving a splash zone in the fast map.
 */
public class DAUAdsApp {
    private static volatile DAUAdsApp instance;

    private final HashMap<Integer, DAUAdsApp> platApps = new HashMap<>();
    private final HashMap<DAUAdsApp, String> appsMap = new HashMap<>();
    private final HashMap<DAUAdsApp, String> fastAppsMap = new HashMap<>();

    public static DAUAdsApp getInstance() {
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the starter of every network class list that has one; returns their platform ids.
     */
    public synchronized List<Integer> getAllAppPlatId() {
        platApps.clear();
        for (Map.Entry<String, List<Class<?>>> entry : DAUAdzManager.getInstance().getAdapterClass().entrySet()) {
            for (Class<?> clz : entry.getValue()) {
                if (!DAUAdsApp.class.isAssignableFrom(clz)) {
                    continue;
                }
                try {
                    platApps.put(Integer.parseInt(entry.getKey()), (DAUAdsApp) clz.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | RuntimeException e) {
                    DAULogger.LogDByDebug("DAUAdsApp cannot create " + clz.getName() + ": " + e);
                }
            }
        }
        return new ArrayList<>(platApps.keySet());
    }

    /**
     * A configured network is started with its app id, the first of its ids.
     */
    public synchronized void setConfigPlatIdApp(int platId, String adIdVals, DAUAdzBaseConfig config) {
        DAUAdsApp app = platApps.get(platId);
        if (app == null || TextUtils.isEmpty(adIdVals)) {
            return;
        }
        String appId = adIdVals.split(",")[0];
        if (config instanceof DAUSplashConfig) {
            appsMap.remove(app);
            fastAppsMap.put(app, appId);
        } else if (!fastAppsMap.containsKey(app)) {
            appsMap.put(app, appId);
        }
    }

    public synchronized HashMap<DAUAdsApp, String> getAppsMap() {
        return new HashMap<>(appsMap);
    }

    public synchronized HashMap<DAUAdsApp, String> getFastAppsMap() {
        return new HashMap<>(fastAppsMap);
    }

    /**
     * On the registry: every network takes the user's current privacy state. A network's starter
     * overrides it to pass that state to its SDK.
     */
    public void updatePrivacyStates() {
        List<DAUAdsApp> apps;
        synchronized (this) {
            apps = new ArrayList<>(platApps.values());
        }
        for (DAUAdsApp app : apps) {
            app.updatePrivacyStates();
        }
    }

    /**
     * Starts the network's SDK; each network's starter overrides it.
     */
    public void initAdsSdk(Application application, String appId) {
    }
}
