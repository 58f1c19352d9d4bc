package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of route providers: a module registers its implementation under the route
 * interface, and the SDK's facades look it up; null when no module supplies that route.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> route, T provider) {
        services.put(route, provider);
    }

    public <T> T getService(Class<T> route) {
        return route.cast(services.get(route));
    }
}
