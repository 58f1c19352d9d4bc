package app.util;

import android.content.Context;

import com.common.common.store.CMStore;

/**
 * The app's online (remote) parameters: the key/value pairs the online-config sync keeps in the
 * "online_config" store. A parameter never synced reads as "".
 */
public class OnlineConfig {
    static final String STORE_NAME = "online_config";

    public static String getOnlineConfigParams(String key) {
        if (key == null || AppContextProvider.getContext() == null) {
            return "";
        }
        return CMStore.getStore(STORE_NAME).getString(key, "");
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The online-config server's base URL; without it the app keeps the parameters it has. */
    public static final String SERVER_URL_PROPERTY = "online.config.server.url";

    /**
     * Syncs the parameters with the online-config server ({@value #SERVER_URL_PROPERTY}), again
     * when a sync fails; the game hears how each sync ended (onlineParamLoadStateCallBack).
     */
    public static void startSync(Context context) {
        if (System.getProperty(SERVER_URL_PROPERTY) == null) {
            ConfigLog.log("no online config server set (" + SERVER_URL_PROPERTY + "), keeping the stored parameters");
            return;
        }
        ConfigSource source = new ConfigSource(context);
        StatusReporter reporter = new StatusReporter();
        OnlineConfigClient client = new OnlineConfigClient(context, source, reporter);
        source.client = client;
        reporter.client = client;
        client.startSync();
    }
}
