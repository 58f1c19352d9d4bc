package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * How the game's page is displayed: fullScreen when its window hides the status bar.
 */
public class DisplayConfig {
    public final boolean fullScreen;

    private DisplayConfig(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public static DisplayConfig getInstance(Context context) {
        boolean fullScreen = context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return new DisplayConfig(fullScreen);
    }
}
