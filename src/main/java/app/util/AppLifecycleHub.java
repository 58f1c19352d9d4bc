package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities through the Application's lifecycle callbacks: the app is in the
 * foreground while one of them is started, and the top activity is the last one resumed. It tells
 * its callbacks when the app comes to the foreground or goes to the background; an activity
 * recreated for a configuration change does neither.
 */
public class AppLifecycleHub implements Application.ActivityLifecycleCallbacks {
    private static volatile AppLifecycleHub instance;

    private final List<AppLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean changingConfigurations;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    /**
     * The app's hub, registered on the Application of context the first time.
     */
    public static AppLifecycleHub from(Context context) {
        if (instance == null) {
            synchronized (AppLifecycleHub.class) {
                if (instance == null) {
                    Application app = (Application) (context instanceof Application ? context : context.getApplicationContext());
                    AppLifecycleHub hub = new AppLifecycleHub();
                    app.registerActivityLifecycleCallbacks(hub);
                    instance = hub;
                }
            }
        }
        return instance;
    }

    private AppLifecycleHub() {
    }

    public void addCallback(AppLifecycleCallback callback) {
        callbacks.add(callback);
    }

    /**
     * The last resumed activity that is not destroyed yet, or null.
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    boolean isInBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0 && !changingConfigurations) {
            for (AppLifecycleCallback callback : callbacks) {
                callback.onAppEnterForeground();
            }
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        if (--startedCount == 0 && !changingConfigurations) {
            for (AppLifecycleCallback callback : callbacks) {
                callback.onAppEnterBackground();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
