package com.common.route.upgrade;

import android.app.Activity;

/**
 * Route to the force-update module: it checks for a required update and shows its dialog.
 */
public interface ForceUpdateProvider {
    boolean isShowing();

    void startCheck(Activity activity);
}
