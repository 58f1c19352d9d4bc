/*
 * Runs ad slots through DAUAdzManager and checks what the game's listeners heard and what Uploads
 * recorded. Each test builds the config from JSON zone strings, opens the game's activity and
 * starts the SDK. It then drives loads and shows while moving the paused main looper along.
 * Reports are compared as upType lists per adzId, or per child unit (platform 998) when a system
 * property mediates the slot's AdMob unit to a custom event. After each test, the engine, the
 * AdmobAdsManager singleton and the mediation properties are cleared.
 */
package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AdRouterTest;
import app.util.AdUnitConfigProvider;
import app.util.AdmobAdsManager;
import app.util.LocalConfigLoader;
import app.util.ShowAdsManager;

import com.adv.advanta.ad.banner.AdVantaBannerAd;
import com.common.common.act.v2.BaseAgentAct;
import com.google.ads.mediation.advanta.AdVantaAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.mediation.CustomEventSetup;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.utils.GsonInstance;
import com.jh.view.NativeBannerView;

import gson.config.bean.local.AdzConfig;

import net.soltalin.sdk.adapter.PremiumNativeBannerAdapter;
import net.soltalin.sdk.adapter.SoltaLinAdapter;

import standin.server.AdUnitConfigServerStandIn;
import standin.server.LoopbackServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AdMob slots (union type 1) as the engine runs them through AdmobAdsManager, with the Google
 * Mobile Ads stand-in serving the units.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobSlotsTest {

    /** What the game's listener heard. */
    static class Game implements DAUInterstitialVideoListener {
        /**
         * Each entry is the callback name followed by the zone key, for example "load
         * INTERSTITAL"; the reward text is quoted, so an empty reward shows as ''.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onAdLoad(String adzCode) { calls.add("load " + adzCode); }
        @Override public void onAdLoadFailed(String adzCode, String msg) { calls.add("fail " + adzCode); }
        @Override public void onShowAd(String adzCode) { calls.add("show " + adzCode); }
        @Override public void onClickAd(String adzCode) { calls.add("click " + adzCode); }
        @Override public void onCloseAd(String adzCode) { calls.add("close " + adzCode); }
        @Override public void onVideoCompleted(String adzCode) { calls.add("completed " + adzCode); }
        @Override public void onVideoRewarded(String adzCode, String reward) { calls.add("reward " + adzCode + " '" + reward + "'"); }
    }

    /**
     * Wraps the zone objects in an AdzConfig for app test-app, config version 7, and has
     * LocalConfigLoader turn it into the map the manager reads.
     */
    private static Map<String, DAUAdzBaseConfig> build(String adzs) {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"cfgVer\":\"7\",\"adzs\":[" + adzs + "]}", AdzConfig.class);
        return LocalConfigLoader.getInstance().buildConfigMapFrom(config);
    }

    /**
     * Builds an AdMob-union zone (jhType 1) on one unit; for example, zone("VIDEO", 4, "421",
     * "admob-video") gives rewarded slot 421 on unit admob-video.
     */
    private static String zone(String zkey, int zoneType, String adzId, String unit) {
        return "{\"zkey\":\"" + zkey + "\",\"zoneType\":" + zoneType + ",\"adzId\":\"" + adzId
                + "\",\"jhType\":1,\"jhId\":\"" + unit + "\",\"timesLimit\":\"0,0,0,0\"}";
    }

    private static void idle() {
        // Runs only the tasks already due on the paused main looper; idleFor also moves the clock
        // forward, which is what lets delayed reloads and retries fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The game's page is up (the engine's requests start there) and the AdMob SDK is started. */
    private static Activity start(String... zones) {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // The map is in place before the activity is built, since the activity's setup is where
        // the engine's requests start.
        manager.adzConfigs = build(String.join(",", zones));
        Activity activity = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        // Starts the SDK after the activity is up; the idle() that follows runs the start work
        // before the test asks for any ad.
        manager.initAdsSdk(RuntimeEnvironment.getApplication());
        idle();
        return activity;
    }

    @Before
    public void recordUploads() {
        Uploads.record();
    }

    /** The engine and the AdMob manager live as long as the app: the next test gets new ones. */
    @After
    public void endTheAppsEngine() throws Exception {
        // Ends the engine; the private static instance field of AdmobAdsManager is then set to
        // null by reflection.
        DAUAdzManager.getInstance().onDestroy();
        Field instance = AdmobAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void admobInterstitialLoadsShowsClosesReloadsAndReports() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        Activity activity = start(zone("INTERSTITAL", 1, "411", "admob-inter"), zone("VIDEO3", 4, "412", "admob-custom"));
        Game game = new Game();
        manager.initInterstitial(activity, game);
        manager.initCustomVideo(activity, game);
        manager.loadInterstitial();
        idle();
        // Only the interstitial was loaded, so there is exactly one load callback.
        assertEquals(Collections.singletonList("load INTERSTITAL"), game.calls);
        assertTrue(manager.isInterstitialReady("INTERSTITAL", "0"));
        // Each engine query reaches the AdMob slot it names: VIDEO3 was never loaded.
        assertFalse(manager.isCustomVideoReady());
        // isVideoReady is checked as well: the VIDEO3 slot being unloaded leaves it false too.
        assertFalse(manager.isVideoReady());
        // load time, request, fill, load result
        assertEquals(Arrays.asList(21, 1, 2, 7), Uploads.upTypes("411"));

        // Restarts the recording, so the show's upTypes are read without the load's.
        Uploads.record();
        // Shows by zone key through ShowAdsManager; with this ad, the show and the close both
        // happen within one idle.
        ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
        idle();
        assertEquals(Arrays.asList("load INTERSTITAL", "show INTERSTITAL", "close INTERSTITAL"), game.calls);
        assertFalse(manager.isInterstitialReady("INTERSTITAL", "0"));
        // show intent, shown, show, close time
        assertEquals(Arrays.asList(5, 6, 3, 13), Uploads.upTypes("411"));
        // Index 2 is the show report: an unmediated AdMob slot names AdMob's 108 directly as
        // platformId, while a mediated child carries it as pPlatId.
        JSONObject show = Uploads.named("ads_up_event").get(2);
        assertEquals("411", show.getString("adzId"));
        assertEquals(108, show.getInt("platformId"));
        assertEquals(1, Uploads.named("insert_show").size());
        assertEquals(1, Uploads.named("insert_close").size());

        // The next ad is asked for 3 s after the close.
        idleFor(3);
        // Index 3 comes after load, show and close: the reload fired once the 3 s had passed.
        assertEquals("load INTERSTITAL", game.calls.get(3));
        assertTrue(manager.isInterstitialReady("INTERSTITAL", "0"));
    }

    @Test
    public void admobRewardedVideoRewardsTheGameAndReportsItsCompletion() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        Activity activity = start(zone("VIDEO", 4, "421", "admob-video"));
        Game game = new Game();
        manager.initVideo(activity, game);
        manager.loadVideo();
        idle();
        assertTrue(manager.isVideoReady());

        Uploads.record();
        // The rewarded show runs to its close within one idle, and the next load follows in the
        // same pass.
        ShowAdsManager.getInstance().showComparedAd("VIDEO");
        idle();
        // The stand-in's reward carries no type.
        assertEquals(Arrays.asList("load VIDEO", "show VIDEO", "completed VIDEO", "reward VIDEO ''", "close VIDEO",
                "load VIDEO"), game.calls);
        // upType 16 is among the reports of the show round, and dbt_ad_show carries zone type 4 as
        // adz_type.
        assertTrue(Uploads.upTypes("421").contains(16));
        assertEquals(4, Uploads.named("dbt_ad_show").get(0).getInt("adz_type"));
    }

    @Test
    public void paidEventsOverThePriceFilterAreDroppedOthersReachTheReportsAndTheGame() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // outlierRuleMap maps platform 108 to a rule written as an escaped JSON string inside the
        // config: a list with operator 1 and value 0.5.
        Activity activity = start("{\"zkey\":\"VIDEO\",\"zoneType\":4,\"adzId\":\"431\",\"jhType\":1,\"jhId\":\"admob-video\","
                + "\"timesLimit\":\"0,0,0,0\",\"outlierRuleMap\":{\"108\":\"{\\\"outlierList\\\":[{\\\"operator\\\":1,\\\"value\\\":\\\"0.5\\\"}]}\"}}");
        manager.initVideo(activity, new Game());
        manager.loadVideo();
        idle();
        // The loaded RewardedAd is read from the private videoAd field, so the test can fire its
        // paid-event listener directly.
        Field videoAd = AdmobAdsManager.class.getDeclaredField("videoAd");
        videoAd.setAccessible(true);
        RewardedAd ad = (RewardedAd) videoAd.get(AdmobAdsManager.getInstance());

        Uploads.record();
        // 900,000 micros is 0.9, which the 0.5 rule drops: nothing at all is uploaded.
        ad.getOnPaidEventListener().onPaidEvent(new AdValue(3, "USD", 900_000L));
        assertEquals(Collections.emptyList(), Uploads.names());

        // 2,500 micros is 0.0025, which passes the rule and is reported.
        ad.getOnPaidEventListener().onPaidEvent(new AdValue(3, "USD", 2_500L));
        // Revenue is micros divided by 1,000,000; the showPrice of the upType 22 report keeps the
        // raw micros text "2500".
        assertEquals(0.0025, Uploads.named("ads_revenue").get(0).getDouble("revenue"), 0.0);
        JSONObject price = Uploads.named("ads_up_event").get(0);
        assertEquals(22, price.getInt("upType"));
        assertEquals("2500", price.getString("showPrice"));
        // The game gets adECPMCallBack with zone type 4 and the same 0.0025; two game callbacks
        // are recorded in all.
        assertTrue(Uploads.gameCallbacks().contains("adECPMCallBack [4, 0.0025]"));
        assertEquals(2, Uploads.gameCallbacks().size());
    }

    @Test
    public void failedRewardedLoadsRetryFiveTimesFiveSecondsApartThenAfterAMinute() {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // No ad unit: the stand-in fails every load.
        Activity activity = start(zone("VIDEO", 4, "441", ""));
        Game game = new Game();
        manager.initVideo(activity, game);
        manager.loadVideo();
        idle();
        // The first failure reaches the game at once.
        assertEquals(Collections.singletonList("fail VIDEO"), game.calls);
        // Within 25 s, five retries 5 s apart each fail as well: 1 + 5 = 6 calls.
        idleFor(25);
        assertEquals(6, game.calls.size());
        // After the fifth retry the next one waits a minute: nothing new at 84 s, and one more
        // failure at 85 s (25 + 60).
        idleFor(59);
        assertEquals(6, game.calls.size());
        idleFor(1);
        assertEquals(7, game.calls.size());
    }

    @Test
    public void anAdServedByASubUnitIsReportedUnderTheSubUnitThroughReportManager() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // Two ids: the second is loaded, and it is a child unit of the first.
        Activity activity = start("{\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"adzId\":\"451\",\"jhType\":1,"
                + "\"jhId\":\"main-unit,sub-unit\",\"timesLimit\":\"0,0,0,0\","
                + "\"virIds\":[{\"virId\":\"sub-unit\",\"platformId\":108}]}");
        // Loading the slot loads its second id, sub-unit, which virIds lists as a child on
        // platform 108.
        manager.initInterstitial(activity, new Game());
        manager.loadInterstitial();
        idle();
        List<Integer> subUpTypes = new ArrayList<>();
        for (JSONObject report : Uploads.named("ads_up_event")) {
            // Picks the reports of the child unit by adIdVals; each must carry isSubPlat 2.
            if ("sub-unit".equals(report.optString("adIdVals"))) {
                assertEquals(2, report.getInt("isSubPlat"));
                subUpTypes.add(report.getInt("upType"));
            }
        }
        assertEquals(Arrays.asList(1, 2), subUpTypes);
        // the slot's load time, request and fill, the sub unit's request and fill, the load result
        assertEquals(Arrays.asList(21, 1, 2, 1, 2, 7), Uploads.upTypes("451"));
    }

    @Test
    public void admobHotSplashLoadsShowsOverTheGameAndLoadsTheNextOne() {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        Activity activity = start(zone("SPLASH2", 2, "461", "admob-open"));
        List<String> calls = new ArrayList<>();
        // Records the splash callbacks by name, like recording() does for banners.
        DAUSplashListener splash = new DAUSplashListener() {
            @Override public void onReceiveAdSuccess() { calls.add("loaded"); }
            @Override public void onReceiveAdFailed(String error) { calls.add("failed"); }
            @Override public void onShowAd() { calls.add("show"); }
            @Override public void onClickAd() { calls.add("click"); }
            @Override public void onCloseAd() { calls.add("close"); }
        };
        // Loads the hot splash as soon as it is set up, so one idle gives "loaded".
        manager.initAndLoadHotSplash(activity, splash);
        idle();
        assertEquals(Collections.singletonList("loaded"), calls);

        // Shows the splash over the game's activity; after the close, the next splash loads within
        // the same idle, giving a second "loaded".
        manager.ShowHotSplash(activity, splash);
        idle();
        assertEquals(Arrays.asList("loaded", "show", "close", "loaded"), calls);
        // show intent, then the show and the shown report of a hot splash
        assertEquals(Arrays.asList(5, 3, 6), Uploads.upTypes("461").subList(3, 6));
    }

    @Test
    public void admobBannerAskedToShowBeforeItsFillShowsOnceFilledAndHides() {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        Activity activity = start(zone("BANNER", 0, "401", "admob-banner"));
        List<String> calls = new ArrayList<>();
        manager.initBanner(activity, recording(calls));
        // Show is asked for before load: it is held until the fill, so one idle later the game
        // hears "loaded" and then "show".
        manager.showBanner(1, false, 0);
        manager.loadBanner();
        idle();
        assertEquals(Arrays.asList("loaded", "show"), calls);
        // request, fill, load result, load time, show
        assertEquals(Arrays.asList(1, 2, 7, 21, 3), Uploads.upTypes("401"));
        // A shown banner has a height above zero.
        assertTrue(manager.getBannerHeight() > 0);

        manager.hiddenBanner();
        // Searches the whole window from the content view's root, so a banner attached anywhere in
        // it would be found.
        View bannerView = activity.findViewById(android.R.id.content).getRootView();
        assertFalse(containsAdView(bannerView));
    }

    @Test
    public void admobBanner3HiddenLoadsAgainTenSecondsLater() {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        Activity activity = start(zone("BANNER3", 0, "402", "admob-banner3"));
        List<String> calls = new ArrayList<>();
        manager.initBanner3(activity, recording(calls));
        manager.loadBanner();
        idle();
        // Shown once the first load has completed.
        manager.showBanner3(1, false, 0);
        idle();
        manager.hiddenBanner3();
        // Hiding closes banner 3; ten seconds of looper time later it has loaded again and is
        // ready.
        idleFor(10);
        assertEquals(Arrays.asList("loaded", "show", "close", "loaded"), calls);
        assertTrue(manager.isBanner3Ready());
    }

    /**
     * Depth-first search of the view tree for any AdView.
     */
    private static boolean containsAdView(View view) {
        if (view instanceof com.google.android.gms.ads.AdView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsAdView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The unit's mediation names the custom event, with its parameter. */
    private static void mediate(String unit, Class<?> adapter, String parameter) {
        // The key is the prefix plus the AdMob unit, and the value is the adapter's class name, a
        // colon and the parameter; for example, admob-inter maps to AdVantaAdapter's name, then
        // ":advanta-inter".
        System.setProperty(CustomEventSetup.PROPERTY_PREFIX + unit, adapter.getName() + ":" + parameter);
    }

    @After
    public void forgetTheMediation() {
        // Clears the config service URL and every mediation property, so a unit mediated in one
        // test is plain AdMob in the next.
        System.clearProperty(AdUnitConfigProvider.SERVER_URL_PROPERTY);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(CustomEventSetup.PROPERTY_PREFIX)) {
                System.clearProperty(name);
            }
        }
    }

    /**
     * Same as zone(), plus one virIds entry that names the child unit on platform 998.
     */
    private static String mediatedZone(String zkey, int zoneType, String adzId, String unit, String child) {
        return "{\"zkey\":\"" + zkey + "\",\"zoneType\":" + zoneType + ",\"adzId\":\"" + adzId + "\",\"jhType\":1,\"jhId\":\""
                + unit + "\",\"timesLimit\":\"0,0,0,0\",\"virIds\":[{\"virId\":\"" + child + "\",\"platformId\":998}]}";
    }

    /** The reports of a zone's child unit (platform 998 under AdMob's 108), their upTypes in order. */
    private static List<Integer> childUpTypes(String adzId) {
        List<Integer> upTypes = new ArrayList<>();
        for (JSONObject report : Uploads.named("ads_up_event")) {
            // Keeps reports of this slot on platform 998, asserting that each names 108 as its
            // parent platform.
            if (adzId.equals(report.optString("adzId")) && report.optInt("platformId") == 998) {
                assertEquals(108, report.optInt("pPlatId"));
                upTypes.add(report.optInt("upType"));
            }
        }
        return upTypes;
    }

    @Test
    public void adVantaServesAdmobSlotsAsTheUnitsCustomEventAndReportsThemAsItsChildUnits() throws Exception {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        mediate("admob-inter", AdVantaAdapter.class, "advanta-inter");
        mediate("admob-video", AdVantaAdapter.class, "advanta-video");
        mediate("admob-banner", AdVantaAdapter.class, "advanta-banner");
        Activity activity = start(mediatedZone("INTERSTITAL", 1, "611", "admob-inter", "advanta-inter"),
                mediatedZone("VIDEO", 4, "612", "admob-video", "advanta-video"),
                mediatedZone("BANNER", 0, "613", "admob-banner", "advanta-banner"));
        Game game = new Game();
        manager.initInterstitial(activity, game);
        manager.initVideo(activity, game);
        manager.loadInterstitial();
        manager.loadVideo();
        // Loads through the custom event are awaited with AdRouterTest.idleUntil until both load
        // callbacks are in.
        AdRouterTest.idleUntil(() -> game.calls.contains("load INTERSTITAL") && game.calls.contains("load VIDEO"));

        ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
        AdRouterTest.idleUntil(() -> game.calls.contains("close INTERSTITAL"));
        ShowAdsManager.getInstance().showComparedAd("VIDEO");
        AdRouterTest.idleUntil(() -> game.calls.contains("close VIDEO"));
        // subList(2, 8) skips the first two entries, the two load callbacks.
        assertEquals(Arrays.asList("show INTERSTITAL", "close INTERSTITAL", "show VIDEO", "completed VIDEO",
                "reward VIDEO ''", "close VIDEO"), game.calls.subList(2, 8));
        // request, fill, show, close time; the video's completion too
        assertEquals(Arrays.asList(1, 2, 3, 13), childUpTypes("611"));
        // For the video, only the presence of these four upTypes is checked, not their full list.
        assertTrue(childUpTypes("612").containsAll(Arrays.asList(1, 2, 3, 16)));

        List<String> calls = new ArrayList<>();
        manager.initBanner(activity, recording(calls));
        manager.showBanner(1, false, 0);
        manager.loadBanner();
        AdRouterTest.idleUntil(() -> calls.contains("show"));
        // The custom event's banner view is found in the window; its parent is AdMob's AdView for
        // the slot.
        AdVantaBannerAd banner = find(activity.findViewById(android.R.id.content).getRootView(), AdVantaBannerAd.class);
        assertTrue(banner.getParent() instanceof com.google.android.gms.ads.AdView);
        // One click on the custom banner reaches the game and adds the child's upType 4.
        banner.performClick();
        assertEquals(Arrays.asList("loaded", "show", "click"), calls);
        assertEquals(Arrays.asList(1, 2, 3, 4), childUpTypes("613"));
    }

    @Test
    public void adVantaCustomEventsWithoutASlotFailTheLoadAtOnceOrAtTheMediationTimeLimit() {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // Empty parameters: neither adapter gets a slot name.
        mediate("admob-video", AdVantaAdapter.class, "");
        mediate("admob-inter", AdVantaAdapter.class, "");
        Activity activity = start(mediatedZone("VIDEO", 4, "621", "admob-video", "advanta-video"),
                mediatedZone("INTERSTITAL", 1, "622", "admob-inter", "advanta-inter"));
        Game game = new Game();
        manager.initVideo(activity, game);
        manager.initInterstitial(activity, game);
        manager.loadVideo();
        manager.loadInterstitial();
        idle();
        // The rewarded adapter fails an empty slot at once; the interstitial one never answers.
        assertEquals(Collections.singletonList("fail VIDEO"), game.calls);
        // Ten seconds of looper time bring the interstitial's load to its failure.
        idleFor(10);
        assertTrue(game.calls.contains("fail INTERSTITAL"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking a view before its children; returns the first view of the type, or
        // null when there is none.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void soltaLinServesAdmobSlotsWithTheGoogleUnitsTheConfigServiceNamesAndReportsThem() throws Exception {
        AdUnitConfigServerStandIn configService = configService("soltalin-inter", "google-inter", "interstitial",
                "soltalin-video", "google-video", "rewarded", "soltalin-banner", "google-banner", "banner");
        try {
            // Each slot's AdMob unit is mediated to SoltaLinAdapter with a placement name that the
            // config service resolves.
            mediate("admob-inter", SoltaLinAdapter.class, "soltalin-inter");
            mediate("admob-video", SoltaLinAdapter.class, "soltalin-video");
            mediate("admob-banner", SoltaLinAdapter.class, "soltalin-banner");
            DAUAdzManager manager = DAUAdzManager.getInstance();
            Activity activity = start(mediatedZone("INTERSTITAL", 1, "631", "admob-inter", "soltalin-inter"),
                    mediatedZone("VIDEO", 4, "632", "admob-video", "soltalin-video"),
                    mediatedZone("BANNER", 0, "633", "admob-banner", "soltalin-banner"));
            Game game = new Game();
            manager.initInterstitial(activity, game);
            manager.initVideo(activity, game);
            manager.loadInterstitial();
            manager.loadVideo();
            AdRouterTest.idleUntil(() -> game.calls.contains("load INTERSTITAL") && game.calls.contains("load VIDEO"));
            List<String> asked = new ArrayList<>();
            // Each request to the config service carries its placement in the query; both ad
            // placements must have been asked for.
            for (LoopbackServer.Received request : configService.getReceived()) {
                asked.add(request.query.get("placement"));
            }
            assertTrue(asked.containsAll(Arrays.asList("soltalin-inter", "soltalin-video")));

            ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
            AdRouterTest.idleUntil(() -> game.calls.contains("close INTERSTITAL"));
            ShowAdsManager.getInstance().showComparedAd("VIDEO");
            AdRouterTest.idleUntil(() -> game.calls.contains("close VIDEO"));
            assertEquals(Arrays.asList("show INTERSTITAL", "close INTERSTITAL", "show VIDEO", "completed VIDEO",
                    "reward VIDEO ''", "close VIDEO"), game.calls.subList(2, 8));
            // request, fill, show, close time; the video's completion too
            assertEquals(Arrays.asList(1, 2, 3, 13), childUpTypes("631"));
            assertTrue(childUpTypes("632").containsAll(Arrays.asList(1, 2, 3, 16)));

            List<String> calls = new ArrayList<>();
            manager.initBanner(activity, recording(calls));
            manager.showBanner(1, false, 0);
            manager.loadBanner();
            // Waits for both the game's show callback and the child's show report.
            AdRouterTest.idleUntil(() -> calls.contains("show") && childUpTypes("633").contains(3));
            // Google's banner for the config's unit, inside AdMob's banner for the slot.
            com.google.android.gms.ads.AdView slotView = find(activity.findViewById(android.R.id.content).getRootView(),
                    com.google.android.gms.ads.AdView.class);
            // The first child of the slot's AdView is the AdView loaded for the configured unit;
            // its response credentials name google-banner as pubid.
            com.google.android.gms.ads.AdView googleView = (com.google.android.gms.ads.AdView) slotView.getChildAt(0);
            assertEquals("google-banner", googleView.getResponseInfo().getLoadedAdapterResponseInfo().getCredentials().getString("pubid"));
            assertEquals(Arrays.asList(1, 2, 3), childUpTypes("633"));
        } finally {
            configService.stop();
        }
    }

    @Test
    public void aSoltaLinPlacementWithoutAConfigFailsTheSlotsLoad() throws Exception {
        // No configs are registered, so every placement is unknown to the service.
        AdUnitConfigServerStandIn configService = configService();
        try {
            mediate("admob-inter", SoltaLinAdapter.class, "unknown-placement");
            DAUAdzManager manager = DAUAdzManager.getInstance();
            Activity activity = start(mediatedZone("INTERSTITAL", 1, "641", "admob-inter", "unknown-placement"));
            Game game = new Game();
            manager.initInterstitial(activity, game);
            manager.loadInterstitial();
            // Waits for the first callback of any kind, which must be the failure.
            AdRouterTest.idleUntil(() -> !game.calls.isEmpty());
            assertEquals(Collections.singletonList("fail INTERSTITAL"), game.calls);
            // No Google ad was asked for: no request of the child unit.
            assertEquals(Collections.emptyList(), childUpTypes("641"));
        } finally {
            configService.stop();
        }
    }

    /**
     * A banner slot of the SDK's own mediation (type 0) served by AdMob native ads (platform 110),
     * whose ids the adapter wants two of, using the first.
     */
    private static String nativeBannerZone(String adzId, String unit) {
        // A rotation slot whose rotaId is the adzId, with rotaTimeout 60 and banRefreshTime 30;
        // its one idsInfo entry is platform 110 with priority 1, percent 100 and idVals "unit,0".
        return "{\"zkey\":\"BANNER\",\"zoneType\":0,\"adzId\":\"" + adzId + "\",\"jhType\":0,\"rotaId\":" + adzId
                + ",\"timesLimit\":\"0,0,0,0\",\"rotaTimeout\":60,\"banRefreshTime\":30,\"idsInfo\":[{\"platformId\":110,"
                + "\"idVals\":\"" + unit + ",0\",\"priority\":1,\"percent\":100,\"ensure\":0}]}";
    }

    private static DAUBannerListener recording(List<String> calls) {
        return new DAUBannerListener() {
            @Override public void onReceiveAdSuccess() { calls.add("loaded"); }
            @Override public void onReceiveAdFailed(String error) { calls.add("failed"); }
            @Override public void onShowAd() { calls.add("show"); }
            @Override public void onClickAd() { calls.add("click"); }
            @Override public void onCloseAd() { calls.add("close"); }
        };
    }

    /**
     * Unlike the banner test above, load comes before show here; the list is returned so the
     * caller can wait on it.
     */
    private static List<String> bannerCalls(DAUAdzManager manager, Activity activity) {
        List<String> calls = new ArrayList<>();
        manager.initBanner(activity, recording(calls));
        manager.loadBanner();
        manager.showBanner(1, false, 0);
        return calls;
    }

    @Test
    public void anAdmobNativeAdIsRenderedAsTheBannerOfANativeBannerSlotAndReportsItsShowAtItsFirstPaidEvent() throws Exception {
        // Sets the paid value the native ad reports, 2500 micros, which shows up as price 0.0025
        // in the show report below.
        System.setProperty(AdLoader.PAID_VALUE_MICROS_PROPERTY, "2500");
        try {
            DAUAdzManager manager = DAUAdzManager.getInstance();
            Activity activity = start(nativeBannerZone("701", "native-unit"));
            List<String> calls = bannerCalls(manager, activity);
            // The first request only starts the AdMob SDK; the slot's next round loads.
            AdRouterTest.idleUntil(() -> calls.contains("show"));
            // The native banner view must be found in the window and attached to it.
            NativeBannerView banner = find(activity.findViewById(android.R.id.content).getRootView(), NativeBannerView.class);
            assertTrue(banner.isAttachedToWindow());
            TextView title = find(banner, TextView.class);
            assertEquals("Test ad", title.getText().toString());
            // (before the SDK had started, the slot's request failed)
            Supplier<List<String>> sinceLoaded = () -> new ArrayList<>(calls.subList(calls.indexOf("loaded"), calls.size()));
            assertEquals(Arrays.asList("loaded", "show"), sinceLoaded.get());
            // A later paid event of the same ad reports no second show.
            NativeAdView adView = find(banner, NativeAdView.class);
            // Reads the NativeAd bound to the view from NativeAdView's private nativeAd field, to
            // fire a second paid event by hand.
            Field bound = NativeAdView.class.getDeclaredField("nativeAd");
            bound.setAccessible(true);
            ((NativeAd) bound.get(adView)).getOnPaidEventListener().onPaidEvent(new AdValue(3, "USD", 2_500L));
            idle();
            assertEquals(Arrays.asList("loaded", "show"), sinceLoaded.get());
            // The first upType 3 report is the show of platform 110 for slot 701, priced from the
            // paid event.
            JSONObject show = Uploads.named("ads_up_event").stream().filter(r -> r.optInt("upType") == 3).findFirst().get();
            assertEquals(110, show.getInt("platformId"));
            assertEquals("701", show.getString("adzId"));
            assertEquals(0.0025, show.getDouble("price"), 0.0);

            // Two clicks on the title give a single click callback.
            title.performClick();
            title.performClick();
            assertEquals(Arrays.asList("loaded", "show", "click"), sinceLoaded.get());
        } finally {
            // Cleared in finally, so a failed assertion does not leave the paid value set for
            // later tests.
            System.clearProperty(AdLoader.PAID_VALUE_MICROS_PROPERTY);
        }
    }

    /** The ad unit config service on loopback, set up for the app, with each placement's Google unit and format. */
    private static AdUnitConfigServerStandIn configService(String... placementUnitFormat) throws Exception {
        // Starts the service and puts its URL in the property for the config provider.
        AdUnitConfigServerStandIn configService = AdUnitConfigServerStandIn.start();
        System.setProperty(AdUnitConfigProvider.SERVER_URL_PROPERTY, configService.getUrl());
        // Arguments come in threes: placement, Google unit, format; ("soltalin-inter",
        // "google-inter", "interstitial") maps that placement to that unit.
        for (int i = 0; i < placementUnitFormat.length; i += 3) {
            configService.setConfig(placementUnitFormat[i], placementUnitFormat[i + 1], placementUnitFormat[i + 2]);
        }
        return configService;
    }

    @Test
    public void soltaLinServesTheNativeAdOfAnAdmobNativeBanner() throws Exception {
        AdUnitConfigServerStandIn configService = configService("soltalin-native", "google-native", "native");
        try {
            // Here the mediated unit is the native banner slot's own unit, not an AdMob-union one.
            mediate("native-unit", SoltaLinAdapter.class, "soltalin-native");
            Activity activity = start(nativeBannerZone("711", "native-unit"));
            List<String> calls = bannerCalls(DAUAdzManager.getInstance(), activity);
            AdRouterTest.idleUntil(() -> calls.contains("loaded"));
            NativeBannerView banner = find(activity.findViewById(android.R.id.content).getRootView(), NativeBannerView.class);
            assertEquals("Test ad", find(banner, TextView.class).getText().toString());
            // The first request to the config service names the mediated placement.
            assertEquals("soltalin-native", configService.getReceived().get(0).query.get("placement"));
        } finally {
            configService.stop();
        }
    }

    @Test
    public void soltaLinsNativeBannerAdapterServesAnAdmobBannerSlotAndReportsItsShowAndClick() throws Exception {
        AdUnitConfigServerStandIn configService = configService("soltalin-native-banner", "google-native-banner", "native");
        try {
            // The banner slot's AdMob unit is mediated to the native banner adapter, whose
            // placement config has the native format.
            mediate("admob-banner", PremiumNativeBannerAdapter.class, "soltalin-native-banner");
            Activity activity = start(mediatedZone("BANNER", 0, "712", "admob-banner", "soltalin-native-banner"));
            List<String> calls = bannerCalls(DAUAdzManager.getInstance(), activity);
            AdRouterTest.idleUntil(() -> calls.contains("show") && childUpTypes("712").contains(3));
            com.google.android.gms.ads.AdView slotView = find(activity.findViewById(android.R.id.content).getRootView(),
                    com.google.android.gms.ads.AdView.class);
            // The slot's AdView holds, as its first child, the native banner view built by the
            // adapter.
            assertTrue(slotView.getChildAt(0) instanceof NativeBannerView);
            // A click on the ad's text view is reported as the child's upType 4.
            find(slotView, TextView.class).performClick();
            // request, fill, show, click
            assertEquals(Arrays.asList(1, 2, 3, 4), childUpTypes("712"));
        } finally {
            configService.stop();
        }
    }
}
