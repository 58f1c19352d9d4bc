/*
 * Holds one-shot listeners for the end of the first scene load: addFirstSceneLoadListener queues
 * them, and notifyFirstSceneLoadEnd runs every queued listener and then drops it.
 */
package com.common.game.utils;

import com.common.common.utils.Logger;
import com.common.game.GameActHelper;

import java.util.ArrayList;
import java.util.List;

public class FirstSceneCallbackUtils {
    public static interface FirstSceneLoadListener {
        void onFirstSceneLoadEnd(); // 首帧加载完成回调
    }

    /**
     * Created on the first add; until then it stays null and a notify does nothing.
     */
    private static List<FirstSceneLoadListener> firstSceneListeners;

    public static void addFirstSceneLoadListener(FirstSceneLoadListener listener) {
        if (firstSceneListeners == null) {
            firstSceneListeners = new ArrayList<>();
        }
        // Duplicates are found with equals, so adding the same listener twice still gets it called
        // once.
        if (!firstSceneListeners.contains(listener)) {
            firstSceneListeners.add(listener);
        }
    }

    public static void notifyFirstSceneLoadEnd() {
        if (firstSceneListeners == null) {
            return;
        }
        Logger.LogD(GameActHelper.TAG, "notifyFirstSceneLoadEnd - 通知首帧加载完成");
        // Taking a snapshot and clearing before the calls means each listener fires once per
        // notify, and a listener added during a callback waits for the next notify.
        List<FirstSceneLoadListener> listeners = new ArrayList<>(firstSceneListeners);
        firstSceneListeners.clear();
        for (FirstSceneLoadListener l : listeners) {
            // A listener that throws is logged and skipped, so the rest still run.
            try {
                l.onFirstSceneLoadEnd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
