/*
 * Drives FeedAdsGameHelper and C2dxAdsViewHelper, the Cocos entry points for feed ads. It checks
 * what reaches the ad manager registered as "DAUAdsManagerADV" and which scripts the game receives
 * on the Cocos bridge log. Before each test the app type is set to Cocos, so game callbacks come
 * back as script lines. NatGameManager records each call as a string, and its show step reports
 * the ad as shown through the listener kept from the load. Rectangles reach the manager as left,
 * top, width and height. The New API gives width and height directly; the static API gives right
 * and bottom, and these become width and height.
 */
package com.common.game.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.util.AdPlatformBase;

import com.common.common.AppType;
import com.common.common.act.v2.BaseAgentAct;
import com.jh.config.DAUNatGameAdConfig;
import com.jh.listenser.DAUNatGameAdListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.PricedManager;
import com.jh.view.NatGameAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's feed ads: the Cocos entry points reach the engine's native game ad slot (NATIVE_BIG). */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

    /**
     * The platform manager serving NATIVE_BIG (union type 0): it records what the engine asks of it,
     * and shows an ad whenever asked.
     */
    static class NatGameManager extends PricedManager {
        /**
         * Kept in call order, because the test compares the whole sequence.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set by loadNatGameAd and used by setNatGameLimit, so a show needs an earlier load by the
         * same manager.
         */
        DAUNatGameAdListener listener;

        @Override
        public void loadNatGameAd(DAUNatGameAdConfig config, Context context, DAUNatGameAdListener listener) {
            // Written as, for example, "start NATIVE_BIG #152".
            calls.add("start " + config.adzCode + " #" + config.adzId);
            this.listener = listener;
        }

        @Override
        public void onAdPaused() {
            calls.add("request");
        }

        @Override
        public void setNatGameLimit(NatGameAdContainer.NatGameAdLimitSize size) {
            // Written as, for example, "show 10,20 300x100". It then tells the listener the ad is
            // on screen.
            calls.add("show " + size.left + "," + size.top + " " + size.maxWidth + "x" + size.maxHeight);
            listener.onShowAd();
        }

        @Override
        public void onAdPreload() {
            calls.add("hide");
        }
    }

    private NatGameManager manager;

    /**
     * A fresh manager per test, so the recorded calls start empty.
     */
    private void registerManager() {
        manager = new NatGameManager();
        HashMap<String, AdPlatformBase> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", manager);
        // Installed through initManagerClass under the key "DAUAdsManagerADV", which the engine
        // uses to find the manager.
        DAUAdzManager.getInstance().initManagerClass(managers);
    }

    @Before
    public void cocosGame() {
        Bundle metaData = new Bundle();
        metaData.putString("appType", AppType.C_GAME_APP);
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
    }

    /**
     * Collects each script line sent to the game, in order.
     */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void gameShowsTheNativeGameAdInItsWidgetsAndAsTheGameOverBigAd() {
        registerManager();
        FeedAdsGameHelper.initFeedAdsStatic(1, 0);
        // 1 means the native slot can serve widget 1.
        assertEquals(1, FeedAdsGameHelper.canLoadAdsDataStatic(1, 0));

        // The "New" API: only the rect named root counts.
        C2dxAdsViewHelper.setAdsWidgetRectNew(0, "title", 1, 1, 1, 1);
        // Gives x, y, width and height, which reach the manager as "show 10,20 300x100".
        C2dxAdsViewHelper.setAdsWidgetRectNew(0, "root", 10, 20, 300, 100);
        assertEquals(1, C2dxAdsViewHelper.loadAdsNew(1, 0, 0));
        C2dxAdsViewHelper.showAds(0, 1, 0);
        // Removing the widget sends "hide".
        C2dxAdsViewHelper.removeAdsWidget(0);

        // The static API: each widget has its own rect, given as left, top, right, bottom.
        C2dxAdsViewHelper.setAdsWidgetRect(1, 5, 6, 105, 56);
        assertTrue(C2dxAdsViewHelper.loadAds(1, 0, 0));
        C2dxAdsViewHelper.setAdsVisible(1, true);
        // Widget 1 is shown, so its status is 1. Widget 2 was never shown, so its status is 0.
        assertEquals(1, C2dxAdsViewHelper.getAdsStatusStatic(1, 1));
        assertEquals(0, C2dxAdsViewHelper.getAdsStatusStatic(2, 1));
        C2dxAdsViewHelper.setAdsVisibleStatic(2, false);
        C2dxAdsViewHelper.removeAdsWidgetStatic(1);
        // After removal, widget 1 reads 0 again.
        assertEquals(0, C2dxAdsViewHelper.getAdsStatusStatic(1, 1));
        C2dxAdsViewHelper.setAdsVisible(1, true);
        // The position and size come from the first elements of the third to sixth arrays: 7, 8,
        // 40 and 30 give "show 7,8 40x30".
        assertEquals(1, C2dxAdsViewHelper.showAdsStatic(3, 1, new int[2], new int[2],
                new int[] {7}, new int[] {8}, new int[] {40}, new int[] {30}));

        FeedAdsGameHelper.initGameOverBigAdsStatic();
        // The game-over ad is given the whole screen, from 0,0 at the display's width and height.
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(List.of("start NATIVE_BIG #152", "show 10,20 300x100", "hide",
                "request", "show 5,6 100x50", "hide", "show 7,8 40x30",
                "start NATIVE_BIG #152", "request", "show 0,0 " + screen.widthPixels + "x" + screen.heightPixels),
                manager.calls);
        // Each requestGameOverBigAdsCallback(1) stands for an ad that was shown.
        assertEquals(List.of("GameCallback.requestGameOverBigAdsCallback(1);", "GameCallback.requestGameOverBigAdsCallback(1);"),
                scripts());
    }

    @Test
    public void withoutTheNativeSlotNothingShowsAndTheGameHearsNoBigAd() {
        registerManager();
        // With the NATIVE_BIG config removed, every entry point reports 0 or false.
        DAUAdzManager.getInstance().adzConfigs.remove("NATIVE_BIG");
        assertEquals(0, FeedAdsGameHelper.canLoadAdsDataStatic(1, 0));
        assertEquals(0, C2dxAdsViewHelper.loadAdsNew(1, 0, 0));
        C2dxAdsViewHelper.setAdsWidgetRectNew(0, "root", 10, 20, 300, 100);
        C2dxAdsViewHelper.showAds(0, 1, 0);
        assertEquals(0, C2dxAdsViewHelper.showAdsStatic(3, 1, new int[2], new int[2],
                new int[] {7}, new int[] {8}, new int[] {40}, new int[] {30}));
        assertFalse(C2dxAdsViewHelper.loadAds(3, 0, 0));
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
        assertFalse(manager.calls.toString().contains("show"));
        // The game still hears once, with 0, that no big ad was shown.
        assertEquals(List.of("GameCallback.requestGameOverBigAdsCallback(0);"), scripts());
    }

    @Test
    public void withNothingOnScreenTheGameHearsTheAdNotShown() {
        // No manager is registered in this test. Only a host activity is on screen.
        ActivityController<BaseAgentAct> host = Robolectric.buildActivity(BaseAgentAct.class).setup();
        FeedAdsGameHelper.initFeedAdsStatic(1, 0);
        C2dxAdsViewHelper.setAdsWidgetRect(1, 5, 6, 105, 56);
        assertEquals(0, C2dxAdsViewHelper.showAdsStatic(1, 1, new int[2], new int[2],
                new int[] {7}, new int[] {8}, new int[] {40}, new int[] {30}));
        assertEquals(0, C2dxAdsViewHelper.getAdsStatusStatic(1, 1));
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
        assertEquals(List.of("GameCallback.requestGameOverBigAdsCallback(0);"), scripts());
        // The host is torn down so it does not carry into the next test.
        host.pause().stop().destroy();
    }
}
