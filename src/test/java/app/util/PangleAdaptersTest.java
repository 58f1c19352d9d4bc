/*
 * Checks a banner and an interstitial that the config server assigns to platform 393, from load
 * through show, click and close, together with the revenue upload for a shown fill. The class
 * serves one temporary config with both zones, and its URL is set in a system property before any
 * activity starts. Each test starts recording uploads, opens BaseAgentAct and waits until
 * DAUAdzManager reports cfgVer "393". Revenue values come from a system property set per test and
 * cleared afterwards. Teardown also clears the cached consent state so that the next SDK start
 * reads it again.
 */
package app.util;

import static app.util.AdRouterTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.act.v2.BaseAgentAct;
import com.jh.adapters.PangleJHInitManager;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.Uploads;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.ConfigServerStandIn;

/**
 * The config server gives the game's banner and interstitial to Pangle (393): from the app's
 * start they are served through AdRouter's controllers by the Pangle adapters over the Pangle
 * mediation SDK stand-in, and the revenue of a shown fill is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleAdaptersTest {
    private static ConfigServerStandIn server;
    /**
     * A new activity is built for each test and destroyed in closeGame.
     */
    private ActivityController<BaseAgentAct> host;

    /**
     * This builds the JSON of one zone whose only waterfall entry is platform 393 at priority 1
     * and percent 100. The entry's idVals is the comma-joined pair that the caller passes in.
     */
    private static String zone(String zkey, int zoneType, String adzId, String idVals) {
        return "{\"zkey\":\"" + zkey + "\",\"zoneType\":" + zoneType + ",\"adzId\":\"" + adzId
                + "\",\"jhType\":0,\"reqOpzRule\":0,\"timesLimit\":\"0,0,0,0\",\"spaceTime\":\"0\","
                + "\"rotaTimeout\":60,\"banRefreshTime\":30,\"idsInfo\":[{\"platformId\":393,\"idVals\":\""
                + idVals + "\",\"priority\":1,\"percent\":100,\"ensure\":0}]}";
    }

    @BeforeClass
    public static void startConfigServer() throws IOException {
        Path served = Files.createTempFile("pangle_config", ".json");
        Files.write(served, ("{\"appId\":\"example-app\",\"cfgVer\":\"393\",\"adzs\":["
                + zone("BANNER", 0, "201", "pangle-app,pangle-banner") + ","
                + zone("INTERSTITAL", 1, "211", "pangle-app,pangle-interstitial") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        // The served cfgVer "393" is what openGame waits for.
        server = ConfigServerStandIn.start(served, 0);
        System.setProperty(NetConfigManager.SERVER_URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        System.clearProperty(NetConfigManager.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void openGame() throws InterruptedException {
        // Recording starts before the activity so that uploads sent during app start are captured
        // as well.
        Uploads.record();
        host = Robolectric.buildActivity(BaseAgentAct.class).setup();
        // Blocks until the served config replaced the bundled one, so the zones are on platform
        // 393 when the test begins.
        idleUntil(() -> "393".equals(DAUAdzManager.getInstance().cfgVer));
    }

    @After
    public void closeGame() throws ReflectiveOperationException {
        host.pause().stop().destroy();
        // Clearing the property stops one test's revenue value from leaking into the next.
        System.clearProperty("pangle.standin.revenue");
        // The SDK's start read the consent answers, which are kept: forgotten, as at a process start.
        forget(UmpDialogUtil.class, null, "instance");
        forget(AdsCommonHelper.class, AdsCommonHelper.getInstance(), "gdprReult");
    }

    /**
     * Pass a null owner for a static field.
     */
    private static void forget(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    @Test
    public void bannerLoadsOnceTheSdkStartedAndShowsOnTheGamesPage() throws Exception {
        // The reported revenue is expected to equal this value, 0.75.
        System.setProperty("pangle.standin.revenue", "0.75");
        List<String> events = new ArrayList<>();
        DAUAdzManager.getInstance().initBanner(host.get(), new DAUBannerListener() {
            @Override public void onReceiveAdSuccess() { events.add("load"); }
            @Override public void onReceiveAdFailed(String error) { events.add("failed"); }
            @Override public void onShowAd() { events.add("show"); }
            @Override public void onClickAd() { events.add("click"); }
            @Override public void onCloseAd() { events.add("close"); }
        });
        DAUAdzManager.getInstance().loadBanner();
        DAUAdzManager.getInstance().showBanner(1, false, 0);
        // The first request only starts the SDK; the next round loads.
        idleUntil(() -> events.contains("show"));
        assertTrue(PangleJHInitManager.getInstance().isInit());

        // The banner is found by searching the activity's content view, not through DAUAdzManager.
        View banner = bannerView(host.get().findViewById(android.R.id.content));
        assertTrue(banner.isAttachedToWindow());
        banner.performClick();
        // The check starts at the first "load", so any events from the first request, which only
        // started the SDK, are left out.
        assertEquals("load show click", String.join(" ", events.subList(events.indexOf("load"), events.size())));
        // The first ads_revenue upload must carry the zone, the network name "pangle" and platform
        // 393.
        JSONObject revenue = Uploads.named("ads_revenue").get(0);
        assertEquals(0.75, revenue.getDouble("revenue"), 0.0);
        assertEquals("BANNER pangle 393", revenue.getString("adzCode") + " " + revenue.getString("network_name")
                + " " + revenue.getInt("platId"));
    }

    /**
     * This is a depth-first search. The view itself is tested before its children, and the first
     * view whose class name starts with "com.bytedance" is returned, or null if none is found.
     */
    private static View bannerView(View view) {
        if (view.getClass().getName().startsWith("com.bytedance")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bannerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void interstitialLoadsShowsAndClosesWhenTheUserClosesIt() throws Exception {
        System.setProperty("pangle.standin.revenue", "0.25");
        AdRouterTest.GameListener game = new AdRouterTest.GameListener();
        DAUAdzManager.getInstance().initInterstitial(host.get(), game);
        DAUAdzManager.getInstance().loadInterstitial();
        idleUntil(() -> game.of("INTERSTITAL").contains("load"));

        // The show goes through ShowAdsManager rather than DAUAdzManager.
        ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
        idleUntil(() -> game.of("INTERSTITAL").contains("show"));
        // The interstitial is expected as the most recently shown dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dismissing the dialog plays the part of the user closing the ad, and that is what should
        // send "close".
        ad.dismiss();
        idleUntil(() -> game.of("INTERSTITAL").contains("close"));
        // Only the first four events are compared, so a reload after the close does not affect the
        // check.
        assertEquals("load show click close", String.join(" ", game.of("INTERSTITAL").subList(0, 4)));
        assertEquals(0.25, Uploads.named("ads_revenue").get(0).getDouble("revenue"), 0.0);
    }

    @Test
    public void theSdkTakesTheConsentDialogsAnswerOnceItIsStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing stored yet: the SDK starts with the plain consent.
        PangleJHInitManager.getInstance().initPlatforSDK(app);
        // The dialog stored an EEA user who refused personal ads (purposes 3 and 4).
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1000").commit();
        // Without clearing it, the second start would reuse the result kept from the first start
        // and ignore the new preferences.
        forget(AdsCommonHelper.class, AdsCommonHelper.getInstance(), "gdprReult");
        PangleJHInitManager.getInstance().initPlatforSDK(app);

        // Each SDK start logs one line under this tag: the first shows consent 1 and the second,
        // after the refusal was stored, shows consent 0.
        List<ShadowLog.LogItem> starts = ShadowLog.getLogsForTag("PAGMSdk");
        assertTrue(starts.get(0).msg, starts.get(0).msg.contains(" gdprConsent=1 "));
        assertTrue(starts.get(1).msg, starts.get(1).msg.contains(" gdprConsent=0 "));
    }
}
