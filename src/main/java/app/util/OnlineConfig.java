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
}
