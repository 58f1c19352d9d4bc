package app.util;

/**
 * Told by AppLifecycleHub when the app as a whole comes to the foreground or goes to the
 * background.
 */
public interface AppLifecycleCallback {
    void onAppEnterForeground();

    void onAppEnterBackground();
}
