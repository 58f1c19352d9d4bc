/*
 * Drives the MAX ad slots end to end: a JSON zone config is parsed into DAUAdzManager's config
 * map, a BaseAgentAct host starts the requests, and the game-facing calls init, load and show each
 * slot. Every listener is a recording proxy that appends to calls, and try-show results are
 * appended the same way. Each test then compares that ordered list with the expected life of the
 * slot. Server reports are not read from the network: they are parsed back out of EventUploader
 * log lines. MaxAdsManager's singleton and the fill system properties are reset around each test,
 * because both live for the whole process.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adv.core.AdsClassLoader;
import com.common.common.act.v2.BaseAgentAct;
import com.common.common.utils.Logger;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.report.MaxReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.GsonInstance;
import com.jh.view.BannerCantiner;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.analytics.brandsafety.creatives.discoveries.d;
import com.safedk.android.analytics.brandsafety.creatives.infos.CreativeInfo;
import com.safedk.android.analytics.events.BrandSafetyEvent;

import gson.config.bean.local.AdzConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The AppLovin MAX slots (union type 3) as the app drives them: the config names them, the host
 * activity starts the requests, and the game inits, loads and shows them through DAUAdzManager,
 * which hands them to MaxAdsManager ("DAUAdsManagerMAX").
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsManagerTest {
    /**
     * A new list per test, since JUnit builds a new test instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The same singleton in every test; only its config map and manager classes are replaced.
     */
    private final DAUAdzManager manager = DAUAdzManager.getInstance();

    /** A fresh MAX manager, as at a process start (the engine's other state outlives a test). */
    @Before
    public void startFresh() throws Exception {
        Logger.showLog = true;
        // Clearing the private static instance by reflection makes the next getInstance build a
        // new manager, so no banner view or loaded ad is left over from an earlier test.
        Field instance = MaxAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Runs after the reset, so the manager classes are set up again for the new instance.
        manager.initManagerClass(AdsClassLoader.getManagerClass());
    }

    @After
    public void forgetTheFill() {
        // System properties are JVM-wide; without clearing them, one test's network, placement or
        // revenue would shape the next test's fills.
        System.clearProperty("applovin.standin.network");
        System.clearProperty("applovin.standin.placement");
        System.clearProperty("applovin.standin.revenue");
    }

    private static String zone(String key, int type, String unit, String extra) {
        // adzId is "3" + key length + type: "INTERSTITAL" with type 1 gives "3111" and "VIDEO"
        // with type 4 gives "354". extra is pasted just before the closing brace, so it must be
        // empty or start with a comma.
        return "{\"zkey\":\"" + key + "\",\"zoneType\":" + type + ",\"adzId\":\"3" + key.length() + type
                + "\",\"jhType\":3,\"jhId\":\"" + unit + "\",\"timesLimit\":\"0,0,0,0\"" + extra + "}";
    }

    /** The config holds the zones when the host activity starts the requests. */
    private Activity start(String... zones) {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"cfgVer\":\"9\",\"adzs\":["
                + String.join(",", zones) + "]}", AdzConfig.class);
        // The map is set before the activity is built, so the requests it starts see these zones.
        manager.adzConfigs = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        // setup() runs the activity's create, start and resume.
        Activity host = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        idle();
        return host;
    }

    private static void idle() {
        // Runs only the tasks due now; delayed retries need idleFor with a time span.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records each call as "method firstArgument". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // A dynamic proxy, so any listener interface can be recorded without writing an
        // implementation.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered without recording: equals and hashCode by identity,
            // toString with the interface's simple name. Storing or logging a listener therefore
            // adds nothing to calls.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // A call without arguments records just its name, such as "onReceiveAdSuccess";
            // otherwise the first argument follows, as in "onAdLoad INTERSTITAL".
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            // Methods returning boolean answer true, which is how "canContinueColdSplash" lets the
            // cold splash go on; every other method returns null.
            return method.getReturnType() == boolean.class ? true : null;
        });
    }

    /** The try-show result: code, price, platform and network. */
    private DAUInterstitialVideoListener.DAUTryShowListener tryShow() {
        return new DAUInterstitialVideoListener.DAUTryShowListener() {
            @Override
            public void onTryShowSuccess(String adzCode, double price, int platId, String network) {
                // An empty network leaves a trailing space, as in "shows INTERSTITAL 0.0 760 ".
                calls.add("shows " + adzCode + " " + price + " " + platId + " " + network);
            }

            @Override
            public void onTryShowFailed(String adzCode, String msg) {
                calls.add("cannot show " + adzCode);
            }
        };
    }

    private static List<JSONObject> sent(String event) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventUploader")) {
            // Matches the event name followed by a space and "{", so a longer name that merely
            // begins with the same text is not taken.
            if (item.msg.startsWith(event + " {")) {
                // Skipping the name and the space leaves only the JSON body to parse.
                events.add(new JSONObject(item.msg.substring(event.length() + 1)));
            }
        }
        return events;
    }

    /** The server reports of an upType, waiting for those sent from the creative-info thread. */
    private static List<JSONObject> reports(int upType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Up to 40 passes 50 ms apart, about 2 s, stopping at the first pass that finds a match.
        // If nothing ever arrives the list is empty, and callers that take get(0) fail there.
        for (int i = 0; i < 40 && found.isEmpty(); i++) {
            for (JSONObject report : sent("ads_up_event")) {
                if (report.optInt("upType") == upType) {
                    found.add(report);
                }
            }
            if (found.isEmpty()) {
                Thread.sleep(50);
            }
        }
        return found;
    }

    @Test
    public void interstitialLoadsReportsReadyShowsClosesAndLoadsTheNext() {
        Activity host = start(zone("INTERSTITAL", 1, "inter-unit", ""));
        manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadInterstitial1();
        idle();
        // The readiness check for this slot passes "0"; the game-play slot below passes "1".
        assertTrue(manager.isInterstitialReady("INTERSTITAL", "0"));

        manager.showInterstitial("INTERSTITAL", tryShow());
        idle();
        // Load, then the try-show result (price 0.0, platform 760, no network), show, close, and
        // finally a reload triggered by the close.
        assertEquals(Arrays.asList("onAdLoad INTERSTITAL", "shows INTERSTITAL 0.0 760 ", "onShowAd INTERSTITAL",
                "onCloseAd INTERSTITAL", "onAdLoad INTERSTITAL"), calls);
        // Ready again, because of the reload after the close.
        assertTrue(manager.isInterstitialReady("INTERSTITAL", "0"));
    }

    @Test
    public void gamePlayInterstitialIsCreatedLoadedShownAndReloadedOnClose() {
        Activity host = start(zone("INTERSTITAL5", 1, "game-unit", ""));
        manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadInterstitial5();
        idle();
        assertTrue(manager.isInterstitialReady("INTERSTITAL5", "1"));

        manager.showGamePlayInterstitial(tryShow());
        idle();
        // The close reaches the game (its listener is the one the slot was set up with) and the
        // request runner loads the next ad.
        assertEquals(Arrays.asList("onAdLoad INTERSTITAL5", "shows INTERSTITAL5 0.0 760 ", "onShowAd INTERSTITAL5",
                "onCloseAd INTERSTITAL5", "onAdLoad INTERSTITAL5"), calls);
        assertTrue(manager.isInterstitialReady("INTERSTITAL5", "1"));
    }

    @Test
    public void rewardedVideoShowsRewardsAndCloses() {
        Activity host = start(zone("VIDEO", 4, "video-unit", ""));
        manager.initVideo(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadVideo();
        idle();
        assertTrue(manager.isVideoReady());

        manager.showVideo("VIDEO", tryShow());
        idle();
        // The reward comes before completion, completion before the close, and the close is
        // followed by a reload.
        assertEquals(Arrays.asList("onAdLoad VIDEO", "shows VIDEO 0.0 760 ", "onShowAd VIDEO", "onVideoRewarded VIDEO",
                "onVideoCompleted VIDEO", "onCloseAd VIDEO", "onAdLoad VIDEO"), calls);
    }

    @Test
    public void customVideoLoadsOnceRequestsHaveStartedAndRewardsOnEveryShow() {
        Activity host = start(zone("VIDEO3", 4, "custom-unit", ""));
        manager.initCustomVideo(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadCustomVideo();
        idle();
        assertTrue(manager.isCustomVideoReady());

        manager.showCustomVideo(tryShow());
        idle();
        manager.showCustomVideo(tryShow());
        idle();
        // Each show repeats the whole sequence and ends in a reload, which is why the second show
        // finds an ad and rewards again.
        List<String> oneShow = Arrays.asList("shows VIDEO3 0.0 760 ", "onShowAd VIDEO3", "onVideoRewarded VIDEO3",
                "onVideoCompleted VIDEO3", "onCloseAd VIDEO3", "onAdLoad VIDEO3");
        // The first load happens once, before both shows.
        List<String> expected = new ArrayList<>(Arrays.asList("onAdLoad VIDEO3"));
        expected.addAll(oneShow);
        expected.addAll(oneShow);
        assertEquals(expected, calls);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void bannerLoadsShowsInTheBannerLayerAndHides() throws Exception {
        Activity host = start(zone("BANNER", 0, "banner-unit", ""));
        manager.initBanner(host, recorder(DAUBannerListener.class));
        manager.showBanner(1, false, 0);
        idle();
        assertTrue(calls.contains("onReceiveAdSuccess"));
        Field bannerView = MaxAdsManager.class.getDeclaredField("bannerView");
        bannerView.setAccessible(true);
        // bannerView is private, so the test reads it by reflection from the current instance.
        View banner = (View) bannerView.get(MaxAdsManager.getInstance());
        // In the banner layer (a BannerCantiner in the banner root), at the bottom.
        assertTrue(banner.getParent() instanceof BannerCantiner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        // The container, not the banner itself, carries the bottom rule, here for showBanner(1,
        // false, 0).
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's height is the adaptive MAX banner's, 90 dp across a tablet's width.
        assertEquals(Math.round(90 * host.getResources().getDisplayMetrics().density), manager.getBannerHeight());

        manager.hiddenBanner();
        // Hiding leaves the view in place and sets it to GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void hotAndColdSplashLoadAndShow() {
        Activity host = start(zone("SPLASH2", 2, "hot-unit", ""), zone("SPLASH", 2, "cold-unit", ""));
        manager.initAndLoadHotSplash(host, recorder(DAUSplashListener.class));
        idle();
        manager.ShowHotSplash(host, recorder(DAUSplashListener.class));
        idle();
        manager.requestColdSplash(null, host, recorder(DAUColdSplashListener.class));
        idle();
        assertTrue(manager.showColdSplash());
        idle();
        // The hot splash gives the first three entries; the cold splash asks canContinueColdSplash
        // and then gives its own three.
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd", "onCloseAd",
                "canContinueColdSplash", "onReceiveAdSuccess", "onShowAd", "onCloseAd"), calls);
    }

    @Test
    public void aFailedLoadTellsTheGameAndRetriesWithGrowingDelays() {
        // An empty unit id makes every load fail.
        Activity host = start(zone("INTERSTITAL", 1, "", ""));
        manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadInterstitial1();
        idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onAdLoadFailed INTERSTITAL"));
        // Without max_fail_reload_type the retries back off: 2 s, then 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, calls.size());
    }

    @Test
    public void aMainNetworkFillCarriesItsRevenueIntoPricesShowsAndCloseReports() throws Exception {
        System.setProperty("applovin.standin.network", "AppLovin");
        // A revenue of 0.002 becomes the price of every slot and of each try-show result.
        System.setProperty("applovin.standin.revenue", "0.002");
        Activity host = start(zone("INTERSTITAL", 1, "inter-unit", ""), zone("INTERSTITAL5", 1, "game-unit", ""),
                zone("VIDEO", 4, "video-unit", ""));
        manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
        manager.initVideo(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadInterstitial1();
        manager.loadInterstitial5();
        manager.loadVideo();
        idle();
        // Each slot's price is its fill's revenue, the game-play interstitial's too.
        assertEquals(0.002, manager.getAdzCodeBestPrice("INTERSTITAL"), 0.0);
        assertEquals(0.002, manager.getAdzCodeBestPrice("INTERSTITAL5"), 0.0);
        assertEquals(0.002, manager.getAdzCodeBestPrice("VIDEO"), 0.0);

        // Cleared so that only the show results and later calls are checked.
        calls.clear();
        manager.showInterstitial("INTERSTITAL", tryShow());
        manager.showVideo("VIDEO", tryShow());
        idle();
        assertTrue(calls.contains("shows INTERSTITAL 0.002 760 AppLovin"));
        assertTrue(calls.contains("shows VIDEO 0.002 760 AppLovin"));
        // The interstitial's close is a main-network close: its insert_close and its show time.
        assertEquals("INTERSTITAL", sent("insert_close").get(0).getString("adzCode"));
        List<String> closed = new ArrayList<>();
        for (JSONObject report : reports(13)) {
            // Shown and closed within the same second or the next.
            assertTrue(report.getInt("itstCloseTime") <= 1);
            closed.add(report.getString("adzCode"));
        }
        // The close reports arrive in show order, interstitial first.
        assertEquals(Arrays.asList("INTERSTITAL", "VIDEO"), closed);
    }

    @Test
    public void requestCountHoldsTheVideosWhileTheyAreRequested() {
        Activity host = start(zone("VIDEO", 4, "video-unit", ""), zone("VIDEO3", 4, "custom-unit", ""));
        manager.initVideo(host, recorder(DAUInterstitialVideoListener.class));
        manager.initCustomVideo(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadVideo();
        manager.loadCustomVideo();
        // Both are requested; their ads have not answered yet.
        assertEquals(2, manager.getRequestAdsCount());
        idle();
        assertEquals(0, manager.getRequestAdsCount());
    }

    /** MAX fills the interstitial unit with the AdVanta network's placement, which the zone lists as its child. */
    private void loadInterstitialFilledByAdVanta() {
        // The placement equals the zone's virId, so reports for this fill take that child's
        // platformId, 998.
        System.setProperty("applovin.standin.network", "AdVanta");
        System.setProperty("applovin.standin.placement", "advanta-placement");
        Activity host = start(zone("INTERSTITAL", 1, "inter-unit",
                ",\"virIds\":[{\"virId\":\"advanta-placement\",\"platformId\":998}]"));
        manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
        manager.loadInterstitial1();
        idle();
    }

    @Test
    public void maxReportManagerReportsANetworksAdUnderMaxWithTheCreativeInfoSafeDkHolds() throws Exception {
        BrandSafetyEvent event = new BrandSafetyEvent();
        // These event values are what the show report is later expected to carry: the game id from
        // the market link, redirect type "1" and the video URL.
        event.S = "inter-unit";
        event.U = "advanta-placement";
        event.G = 1;
        event.M = "market://details?id=com.example.game";
        event.bj = "a|mck|x||b|mck||c|bgr";
        event.O = new Bundle();
        event.O.putString("video_url", "https://cdn.example/ad.mp4");
        // Replaced for this test only; the finally block sets it back to null so later tests see
        // no event.
        StatsCollector.e = new StatsCollector();
        StatsCollector.e.f.put("event", event);
        try {
            loadInterstitialFilledByAdVanta();

            // The custom network's adapter reports its ad's life to MaxReportManager.
            MaxReportManager reports = MaxReportManager.getInstance();
            // Each of these five calls yields one report, checked below as upTypes 1, 2, 3, 4 and
            // 13.
            reports.reportRequestAd("advanta-placement", "inter-unit");
            reports.reportRequestAdScucess("advanta-placement", "", "inter-unit");
            reports.reportShowAd("advanta-placement", "", "inter-unit");
            reports.reportClickAd("advanta-placement", "", "inter-unit");
            reports.reportCloseAd("advanta-placement", "inter-unit");

            for (int upType : new int[]{1, 2, 3, 4, 13}) {
                JSONObject report = reports(upType).get(0);
                // 998 comes from the zone's virIds entry, while pPlatId stays 760 for every MAX
                // slot.
                assertEquals(998, report.getInt("platformId"));
                assertEquals(760, report.getInt("pPlatId"));
                assertEquals("advanta-placement", report.getString("adIdVals"));
            }
            JSONObject show = reports(3).get(0);
            assertEquals("com.example.game", show.getString("redirect_appid"));
            assertEquals("1", show.getString("redirect_type"));
            assertEquals("https://cdn.example/ad.mp4", show.getString("creative_url"));
            assertEquals(2, reports(13).get(0).getInt("ads_click_cnt"));
            assertEquals(1, sent("insert_show").size());
            // Besides the upType reports, one insert_show, one ADV_AD_EVENT[3] event and one
            // insert_close are logged for the single show.
            assertEquals(1, sent(com.adv.constant.ReportConstant.ADV_AD_EVENT[3]).size());
            assertEquals(1, sent("insert_close").size());
        } finally {
            StatsCollector.e = null;
        }
    }

    @Test
    public void maxReportManagerReportsTheCreativeSafeDkDiscoveredForTheNetworksPlacement() throws Exception {
        CreativeInfo creative = new CreativeInfo();
        creative.K = "advanta-placement";
        creative.aE = "INTER";
        creative.ad = "https://click.example/landing";
        creative.J = "https://cdn.example/creative.mp4";
        d discovery = new d();
        discovery.J.put("ad-1", creative);
        // The network key maps to the package name under which the discovery holding the creative
        // is registered.
        CreativeInfoManager.q.put("ADVANTA", "com.adv.advanta");
        CreativeInfoManager.adNetworkDiscoveries.put("com.adv.advanta", discovery);
        try {
            loadInterstitialFilledByAdVanta();
            MaxReportManager reports = MaxReportManager.getInstance();
            reports.reportRequestAd("advanta-placement", "inter-unit");
            reports.reportShowAd("advanta-placement", "", "inter-unit");

            JSONObject show = reports(3).get(0);
            // The creative URL and the click link's host come from the discovered creative, with
            // redirect type "2" here against "1" for the market link above.
            assertEquals("https://cdn.example/creative.mp4", show.getString("creative_url"));
            assertEquals("click.example", show.getString("redirect_appid"));
            assertEquals("2", show.getString("redirect_type"));
        } finally {
            // Both maps are static, so they are emptied even when an assertion fails.
            CreativeInfoManager.q.clear();
            CreativeInfoManager.adNetworkDiscoveries.clear();
        }
    }

    /**
     * MAX set up with the AdVanta custom network, as at a process start: MAX builds the network's
     * adapter (com.applovin.mediation.adapters.AdVantaAdapter) by its class name for each slot.
     */
    private Activity startWithAdVanta(String placement, String... zones) throws Exception {
        // MAX builds the adapter from this class name for each slot.
        System.setProperty("applovin.standin.adapter", com.applovin.mediation.adapters.AdVantaAdapter.class.getName());
        System.setProperty("applovin.standin.network", "AdVanta");
        System.setProperty("applovin.standin.placement", placement);
        // Clearing ApplovinInitManager's instance makes initAdsSdk run the SDK setup again with
        // the adapter in place.
        Field instance = com.jh.adapters.ApplovinInitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"cfgVer\":\"9\",\"adzs\":["
                + String.join(",", zones) + "]}", AdzConfig.class);
        manager.adzConfigs = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        // The SDK is set up before the host activity exists, so the activity's requests already go
        // through the adapter.
        manager.initAdsSdk(org.robolectric.RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        idle();
        return host;
    }

    @Test
    public void theAdVantaNetworkServesMaxSlotsThroughItsAdapterAndReportsThemUnderMax() throws Exception {
        String child = ",\"virIds\":[{\"virId\":\"advanta-placement\",\"platformId\":998}]";
        try {
            Activity host = startWithAdVanta("advanta-placement", zone("INTERSTITAL", 1, "inter-unit", child),
                    zone("VIDEO", 4, "video-unit", child), zone("BANNER", 0, "banner-unit", child));
            manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
            manager.initVideo(host, recorder(DAUInterstitialVideoListener.class));
            manager.loadInterstitial1();
            manager.loadVideo();
            // Both slots must report onAdLoad before either is shown.
            AdRouterTest.idleUntil(() -> calls.contains("onAdLoad INTERSTITAL") && calls.contains("onAdLoad VIDEO"));

            manager.showInterstitial("INTERSTITAL", tryShow());
            AdRouterTest.idleUntil(() -> calls.contains("onCloseAd INTERSTITAL"));
            manager.showVideo("VIDEO", tryShow());
            AdRouterTest.idleUntil(() -> calls.contains("onCloseAd VIDEO"));
            // The slice runs from the try-show result to the close, so reloads and other entries
            // around it do not affect the check.
            assertEquals(Arrays.asList("shows INTERSTITAL 0.0 760 AdVanta", "onShowAd INTERSTITAL", "onCloseAd INTERSTITAL"),
                    calls.subList(calls.indexOf("shows INTERSTITAL 0.0 760 AdVanta"), calls.indexOf("onCloseAd INTERSTITAL") + 1));
            assertEquals(Arrays.asList("shows VIDEO 0.0 760 AdVanta", "onShowAd VIDEO", "onVideoRewarded VIDEO",
                    "onVideoCompleted VIDEO", "onCloseAd VIDEO"),
                    calls.subList(calls.indexOf("shows VIDEO 0.0 760 AdVanta"), calls.indexOf("onCloseAd VIDEO") + 1));

            // The adapter's request, fill, show and close reports, under the AdVanta child of the MAX units.
            for (int upType : new int[]{1, 2, 3, 13}) {
                List<String> units = new ArrayList<>();
                for (JSONObject report : reports(upType)) {
                    assertEquals(998, report.getInt("platformId"));
                    assertEquals(760, report.getInt("pPlatId"));
                    units.add(report.getString("adzCode"));
                }
                // The failure message names the upType and the units that were found.
                assertTrue(upType + " " + units, units.contains("INTERSTITAL") && units.contains("VIDEO"));
            }
            assertEquals(1, sent("insert_show").size());

            // The banner: AdVanta's view is shown in MAX's banner view.
            calls.clear();
            manager.initBanner(host, recorder(DAUBannerListener.class));
            manager.showBanner(1, false, 0);
            AdRouterTest.idleUntil(() -> calls.contains("onShowAd"));
            Field bannerView = MaxAdsManager.class.getDeclaredField("bannerView");
            bannerView.setAccessible(true);
            ViewGroup banner = (ViewGroup) bannerView.get(MaxAdsManager.getInstance());
            // The first child of MAX's banner view is AdVantaBannerAd's own view.
            assertTrue(banner.getChildAt(0) instanceof com.adv.advanta.ad.banner.AdVantaBannerAd);
            // A click on that view must reach the game's banner listener as onClickAd.
            banner.getChildAt(0).performClick();
            assertTrue(calls.contains("onClickAd"));
        } finally {
            System.clearProperty("applovin.standin.adapter");
        }
    }

    @Test
    public void anAdVantaAdapterThatNeverAnswersFailsTheLoadAtMaxsTimeLimit() throws Exception {
        try {
            // No placement: the adapter asks AdVanta for nothing and tells MAX nothing.
            Activity host = startWithAdVanta("", zone("INTERSTITAL", 1, "inter-unit", ""));
            manager.initInterstitial(host, recorder(DAUInterstitialVideoListener.class));
            manager.loadInterstitial1();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            // After 9 s nothing has been reported and no retry has run.
            assertEquals(0, calls.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The failure arrives within the tenth second.
            assertTrue(calls.get(0).startsWith("onAdLoadFailed INTERSTITAL"));
        } finally {
            System.clearProperty("applovin.standin.adapter");
        }
    }
}
