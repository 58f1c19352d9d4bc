// Stand-in for the Cocos2d-x engine's Java-to-script bridge (org.cocos2dx.lib): no engine runs
// here, so each script the SDK hands to the game is written to the log instead of evaluated.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
