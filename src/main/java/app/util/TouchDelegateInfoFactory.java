/*
 * Wraps the platform TouchDelegateInfo constructor and passes the raw map of touch regions to
 * delegate views straight through.
 */
package app.util;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

/** Creates {@link AccessibilityNodeInfo.TouchDelegateInfo} instances. */
public final class TouchDelegateInfoFactory {

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(
            Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }
}
