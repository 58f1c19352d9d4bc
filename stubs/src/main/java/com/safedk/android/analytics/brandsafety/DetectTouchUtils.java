// Stand-in for SafeDK's DetectTouchUtils, the hook SafeDK's instrumentation puts in front of a
// view's touch dispatch to watch touches on ad views: it only logs the touch.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.d("SafeDK", sdkPackage + " touch " + MotionEvent.actionToString(event.getActionMasked())
                + " on " + view.getClass().getName());
    }
}
