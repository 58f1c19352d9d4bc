/*
 * Drives the app's ad manager end to end under Robolectric. Each test builds a fresh host
 * activity, registers a listener that records events for one kind of slot, loads, and waits for
 * the callbacks. Loading runs partly on background threads, so idleUntil alternates advancing the
 * main looper's clock with short real sleeps. GameListener and SlotEvents turn callbacks into
 * event words, which lets a test compare a whole sequence such as load show close. The tests cover
 * interstitial, rewarded video, banner, collapsible banner and hot splash slots, plus the
 * interstitial interval and a recreated host.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adv.advanta.ad.banner.AdVantaBannerAd;
import com.common.common.act.v2.BaseAgentAct;
import com.common.common.helper.AdsManagerHelper;
import com.jh.adapters.AdVantaInitManager;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's ads through the SDK's own mediation, from the app's start: the bundled config's
 * slots are served by AdVanta (998) through AdRouter's controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRouterTest {
    /**
     * A new activity for each test, set up in openGame and torn down in closeGame; the tests reach
     * it through host.get().
     */
    private ActivityController<BaseAgentAct> host;

    /** What the game hears, as "event code". */
    static class GameListener implements DAUInterstitialVideoListener {
        /**
         * Each entry is the event word and the slot code joined by one space, such as load VIDEO,
         * in the order the callbacks arrived.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoad(String adzCode) {
            events.add("load " + adzCode);
        }

        @Override
        public void onAdLoadFailed(String adzCode, String msg) {
            events.add("failed " + adzCode);
        }

        @Override
        public void onShowAd(String adzCode) {
            events.add("show " + adzCode);
        }

        @Override
        public void onClickAd(String adzCode) {
            events.add("click " + adzCode);
        }

        @Override
        public void onCloseAd(String adzCode) {
            events.add("close " + adzCode);
        }

        @Override
        public void onVideoCompleted(String adzCode) {
            events.add("completed " + adzCode);
        }

        @Override
        public void onVideoRewarded(String adzCode, String rewardInfo) {
            events.add("rewarded " + adzCode);
        }

        /**
         * Keeps the entries whose slot code matches and strips that code. From [load VIDEO, show
         * X], of("VIDEO") gives [load]. Matching on a leading space stops a code that merely ends
         * another code from matching.
         */
        List<String> of(String adzCode) {
            List<String> list = new ArrayList<>();
            for (String event : events) {
                if (event.endsWith(" " + adzCode)) {
                    list.add(event.substring(0, event.indexOf(' ')));
                }
            }
            return list;
        }
    }

    /**
     * Runs the main looper, its clock 100 ms further each step, until the condition holds; the
     * AdVanta SDK starts and bidding rounds wait on background threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 600 rounds, which is 60 s of looper time and at least 6 s of real time,
        // before the assertion below fails with timed out.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads run and post their results, which the next
            // idleFor then delivers.
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that became true during the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Before
    public void openGame() {
        // setup() takes the activity through create, start and resume to visible, as an app start
        // would.
        host = Robolectric.buildActivity(BaseAgentAct.class).setup();
    }

    @After
    public void closeGame() {
        // Tears down in lifecycle order, so the next test starts from a fresh activity.
        host.pause().stop().destroy();
    }

    @Test
    public void interstitialLoadsFromAdVantaAndShows() throws InterruptedException {
        GameListener game = new GameListener();
        DAUAdzManager.getInstance().initInterstitial(host.get(), game);
        DAUAdzManager.getInstance().loadInterstitial();
        // Readiness is asked only after the load callback has arrived.
        idleUntil(() -> game.of("INTERSTITAL").contains("load"));
        assertTrue(DAUAdzManager.getInstance().isInterstitialReady("INTERSTITAL", "0"));

        ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
        idleUntil(() -> game.of("INTERSTITAL").contains("close"));
        // Only the first three events are compared; anything recorded after the close is not
        // checked.
        assertEquals("load show close", String.join(" ", game.of("INTERSTITAL").subList(0, 3)));
    }

    /** What the game hears from a banner or splash slot. */
    static class SlotEvents implements DAUBannerListener, DAUSplashListener {
        /**
         * Banner and splash callbacks carry no slot code, so each slot gets its own instance that
         * records plain event words.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onReceiveAdSuccess() {
            events.add("load");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            events.add("failed");
        }

        @Override
        public void onShowAd() {
            events.add("show");
        }

        @Override
        public void onClickAd() {
            events.add("click");
        }

        @Override
        public void onCloseAd() {
            events.add("close");
        }
    }

    @Test
    public void interstitialIntervalHoldsFromTheClose() throws InterruptedException {
        // Sets a 45 s interval for this test only. The finally block puts it back to 0 so that
        // other tests are not held back.
        AdsManagerHelper.getInstance().setAdsIntInterval(45);
        try {
            GameListener game = new GameListener();
            DAUAdzManager.getInstance().initInterstitial(host.get(), game);
            DAUAdzManager.getInstance().loadInterstitial();
            idleUntil(() -> game.of("INTERSTITAL").contains("load"));
            ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
            idleUntil(() -> game.of("INTERSTITAL").contains("close"));

            // Just after the close, the interval blocks another show. Advancing the main looper's
            // clock by 45 s then lets it through, which shows the interval runs on that clock.
            assertFalse(DAUAdzManager.getInstance().canShowIntertitial(host.get(), "GameAct", "INTERSTITAL"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
            assertTrue(DAUAdzManager.getInstance().canShowIntertitial(host.get(), "GameAct", "INTERSTITAL"));
        } finally {
            AdsManagerHelper.getInstance().setAdsIntInterval(0);
        }
    }

    @Test
    public void aSecondHostGetsItsSlotsAndAdsAgain() throws InterruptedException {
        // recreate() destroys the activity and builds a new one. The slot configs must still
        // number 13 afterwards, and loading must work again.
        host.recreate();
        assertEquals(13, DAUAdzManager.getInstance().adzConfigs.size());
        GameListener game = new GameListener();
        DAUAdzManager.getInstance().initInterstitial(host.get(), game);
        DAUAdzManager.getInstance().loadInterstitial();
        idleUntil(() -> game.of("INTERSTITAL").contains("load"));
        assertTrue(DAUAdzManager.getInstance().isInterstitialReady("INTERSTITAL", "0"));
    }

    @Test
    public void bannerLoadsFromAdVantaAndShowsOnTheGamesPage() throws InterruptedException {
        SlotEvents game = new SlotEvents();
        List<String> events = game.events;
        DAUAdzManager.getInstance().initBanner(host.get(), game);
        // The AdVanta banner waits for the SDK, which the app's start set going.
        idleUntil(() -> AdVantaInitManager.getInstance().isInit());
        DAUAdzManager.getInstance().loadBanner();
        DAUAdzManager.getInstance().showBanner(1, false, 0);
        idleUntil(() -> events.contains("show"));
        // The exact sequence is checked: nothing but load and show came before it.
        assertEquals("load show", String.join(" ", events));

        // find searches the content view tree for the banner view. The click must add click to the
        // events at once, with no looper idle in between.
        AdVantaBannerAd banner = find(host.get().findViewById(android.R.id.content));
        assertTrue(banner.isAttachedToWindow());
        banner.performClick();
        assertEquals("load show click", String.join(" ", events));
    }

    @Test
    public void shownCollapsibleBannerStaysOnScreen() throws InterruptedException {
        SlotEvents banner = new SlotEvents();
        SlotEvents collapsible = new SlotEvents();
        DAUAdzManager.getInstance().initBanner(host.get(), banner);
        DAUAdzManager.getInstance().initCollaspBanner(host.get(), collapsible);
        idleUntil(() -> AdVantaInitManager.getInstance().isInit());
        DAUAdzManager.getInstance().loadBanner();
        // Both slots must load before the collapsible one is shown.
        idleUntil(() -> banner.events.contains("load") && collapsible.events.contains("load"));

        DAUAdzManager.getInstance().showCollaspBanner(1, false, 0);
        idleUntil(() -> collapsible.events.contains("show"));
        // The normal banner comes only once the collapsible one has closed.
        assertTrue(find(host.get().findViewById(android.R.id.content)).isAttachedToWindow());
        // The normal banner recorded only its load, so it was not shown while the collapsible one
        // stayed up.
        assertEquals("load", String.join(" ", banner.events));
    }

    @Test
    public void hotSplashWithNothingLoadedClosesAndTakesItsOverlayAway() throws InterruptedException {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        ((DAUSplashConfig) manager.adzConfigs.get("SPLASH2")).adPlatDistribConfigs.get(0).adIdVals = "";
        ViewGroup content = host.get().findViewById(android.R.id.content);
        // The child count before the splash, used to check that its overlay is gone afterwards.
        int views = content.getChildCount();
        // The close handler removes the hot splash, so the overlay is gone before the count is
        // compared.
        SlotEvents splash = new SlotEvents() {
            @Override
            public void onCloseAd() {
                super.onCloseAd();
                manager.removeHotSplash(host.get());
            }
        };
        manager.initAndLoadHotSplash(host.get(), splash);
        // Waits for the failed callback once the first distribution config's ad ids have been
        // cleared above.
        idleUntil(() -> splash.events.contains("failed"));

        manager.ShowHotSplash(host.get(), splash);
        // Showing with nothing loaded must close synchronously, because no looper idle runs before
        // these checks.
        assertTrue(splash.events.contains("close"));
        assertEquals(views, content.getChildCount());
    }

    /**
     * Depth-first search of the view tree; returns the first banner view it finds, or null.
     */
    private static AdVantaBannerAd find(View view) {
        if (view instanceof AdVantaBannerAd) {
            return (AdVantaBannerAd) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdVantaBannerAd found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoLoadsFromAdVantaAndRewardsThePlayer() throws InterruptedException {
        GameListener game = new GameListener();
        DAUAdzManager.getInstance().initVideo(host.get(), game);
        DAUAdzManager.getInstance().loadVideo();
        idleUntil(() -> game.of("VIDEO").contains("load"));
        assertTrue(DAUAdzManager.getInstance().isVideoReady());

        ShowAdsManager.getInstance().showComparedAd("VIDEO");
        idleUntil(() -> game.of("VIDEO").contains("close"));
        // A rewarded video must report completed and rewarded, in that order, between show and
        // close.
        assertEquals("load show completed rewarded close", String.join(" ", game.of("VIDEO").subList(0, 5)));
    }
}
