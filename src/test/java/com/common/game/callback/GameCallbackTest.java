/*
 * Checks that GameCallback.getInstance chooses its implementation from the application's appType
 * meta-data. A Cocos app gets C2dxGameCallback, which turns each callback into a JavaScript call
 * logged under the Cocos bridge tag. Any other type, such as "SDK", gets CommonGameCallback.
 */
package com.common.game.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.common.common.AppType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameCallbackTest {

    private static void setAppType(String appType) {
        Bundle metaData = new Bundle();
        metaData.putString("appType", appType);
        // Replaces the whole meta-data Bundle before getInstance, which chooses by this value.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
    }

    @Test
    public void cocosGameGetsItsCallbacksAsEngineScript() {
        setAppType(AppType.C_GAME_APP);
        GameCallback callback = GameCallback.getInstance();
        assertTrue(callback instanceof C2dxGameCallback);

        callback.afterVideo(1, 30L);
        callback.pullCloudArchiveCallback(0, "ok", "{\"lv\":3}", null);
        StringBuilder scripts = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.append(item.msg).append('\n');
        }
        // 30L is written without a suffix, the JSON string is escaped as a script literal, and a
        // null argument becomes the literal null.
        assertEquals("GameCallback.afterVideo(1,30);\n"
                + "GameCallback.pullCloudArchiveCallback(0,\"ok\",\"{\\\"lv\\\":3}\",null);\n", scripts.toString());
    }

    @Test
    public void otherAppTypesGetTheCommonCallback() {
        setAppType("SDK");
        GameCallback callback = GameCallback.getInstance();
        assertTrue(callback instanceof CommonGameCallback);
        assertFalse(callback instanceof C2dxGameCallback);
    }
}
