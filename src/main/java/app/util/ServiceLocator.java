package app.util;

import android.content.pm.ApplicationInfo;

import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The route registry: one provider per route interface (com.common.route.*). A provider is either
 * registered in code, or named in the application's manifest by a meta-data entry whose name is
 * the interface's class name and whose value is the implementing class (with a no-argument
 * constructor), made on first lookup; the framework's own providers (OWN) serve where the manifest
 * names none. A route with none of these has no provider: lookups give null.
 */
public class ServiceLocator {
    private static final String TAG = "ServiceLocator";
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private static final Map<String, String> OWN = new HashMap<>();

    static {
        OWN.put("com.common.route.statistic.bugly.BuglyProvider", "com.common.third.manager.ApmProviderImp");
        OWN.put("com.common.route.device.TestDeviceUploadProvider", "app.util.TestDeviceUploader");
        OWN.put("com.common.route.ads.maxfetcherutil.MaxFetcherUtilProvider", "com.jh.adapters.MaxFetcherUtil");
    }

    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> route, T provider) {
        if (provider == null) {
            providers.remove(route);
        } else {
            providers.put(route, provider);
        }
    }

    public synchronized <T> T getProvider(Class<T> route) {
        Object provider = providers.get(route);
        if (provider == null) {
            provider = fromManifest(route);
            if (provider != null) {
                providers.put(route, provider);
            }
        }
        return route.cast(provider);
    }

    private Object fromManifest(Class<?> route) {
        ApplicationInfo info = AppContextProvider.getContext() == null ? null
                : AppInfoCache.getAppInfo(AppContextProvider.getContext());
        String className = info == null || info.metaData == null ? null : info.metaData.getString(route.getName());
        if (className == null) {
            className = OWN.get(route.getName());
        }
        if (className == null) {
            return null;
        }
        try {
            Object provider = Class.forName(className).getDeclaredConstructor().newInstance();
            return route.isInstance(provider) ? provider : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.LogE(TAG, "cannot make " + className + " for " + route.getName() + ": " + e);
            return null;
        }
    }
}
