package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.common.act.v2.BaseAgentAct;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.adapters.AdVantaInitManager;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.GsonInstance;

import gson.config.bean.local.AdzConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The request rules of AdRouter's interstitial controllers, on slots served by AdVanta (which
 * fills any unit id and misses an empty one; an entry's price is its configured price).
 */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {
    private ActivityController<BaseAgentAct> host;
    private final AdRouterTest.GameListener game = new AdRouterTest.GameListener();
    /** What the show attempts told: "price platform", or "failed". */
    private final List<String> shows = new ArrayList<>();

    @Before
    public void openGame() throws InterruptedException {
        host = Robolectric.buildActivity(BaseAgentAct.class).setup();
        AdRouterTest.idleUntil(() -> AdVantaInitManager.getInstance().isInit());
    }

    @After
    public void closeGame() {
        host.pause().stop().destroy();
    }

    /**
     * The interstitial slot with rule reqOpzRule, its waterfall and its bidding entries, and an
     * INTERSTITAL4 slot whose one entry misses.
     */
    private void interstitial(int reqOpzRule, String idsInfo, String bidIdsInfos) {
        interstitial(reqOpzRule, idsInfo, bidIdsInfos, "");
    }

    private void interstitial(int reqOpzRule, String idsInfo, String bidIdsInfos, String zoneKeys) {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"adzs\":[{\"zkey\":\"INTERSTITAL\"," + zoneKeys
                + "\"zoneType\":1,\"adzId\":\"311\",\"jhType\":0,\"reqOpzRule\":" + reqOpzRule + ",\"timesLimit\":\"0,0,0,0\","
                + "\"idsInfo\":[" + idsInfo + "],\"bidIdsInfos\":[" + bidIdsInfos + "]},{\"zkey\":\"INTERSTITAL4\","
                + "\"zoneType\":1,\"adzId\":\"312\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\","
                + "\"idsInfo\":[{\"platformId\":998,\"idVals\":\"\",\"priority\":1}]}]}", AdzConfig.class);
        DAUAdzManager.getInstance().adzConfigs = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        DAUAdzManager.getInstance().initInterstitial(host.get(), game);
        DAUAdzManager.getInstance().loadInterstitial();
    }

    private void show() throws InterruptedException {
        show("INTERSTITAL");
    }

    private void show(String adzCode) throws InterruptedException {
        int before = shows.size();
        DAUInterstitialVideoListener.DAUTryShowListener listener = new DAUInterstitialVideoListener.DAUTryShowListener() {
            @Override
            public void onTryShowSuccess(String realAdzCode, double price, int platId, String adNetworkName) {
                shows.add(price + " " + platId);
            }

            @Override
            public void onTryShowFailed(String realAdzCode, String msg) {
                shows.add("failed");
            }
        };
        if ("INTERSTITAL4".equals(adzCode)) {
            DAUAdzManager.getInstance().showInterstitial4(listener);
        } else {
            DAUAdzManager.getInstance().showInterstitial(adzCode, listener);
        }
        AdRouterTest.idleUntil(() -> shows.size() > before);
    }

    @Test
    public void waterfallAsksInPriorityOrderUntilOneFillsAndRetriesWhenAllMiss() throws InterruptedException {
        interstitial(0, "{\"platformId\":998,\"idVals\":\"third\",\"priority\":3,\"price\":1},"
                + "{\"platformId\":998,\"idVals\":\"\",\"priority\":1,\"price\":3},"
                + "{\"platformId\":998,\"idVals\":\"second\",\"priority\":2,\"price\":2}", "");
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL").contains("load"));
        show();
        // The first entry missed, the second filled, and the third was never asked.
        assertEquals("2.0 998", shows.get(0));

        // INTERSTITAL4's only entry missed: the game hears it, a show finds nothing, and the round
        // starts again 30 s later.
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL4").contains("failed"));
        assertFalse(DAUAdzManager.getInstance().isInterstitialReady("INTERSTITAL4", "0"));
        show("INTERSTITAL4");
        assertEquals("failed", shows.get(1));
        int misses = game.of("INTERSTITAL4").size();
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL4").size() > misses);
        assertEquals("failed", game.of("INTERSTITAL4").get(misses));
    }

    @Test
    public void aNewConfigReplacesTheSlotsNetworksAndDropsTheirAds() throws InterruptedException {
        interstitial(0, "{\"platformId\":998,\"idVals\":\"old\",\"priority\":1,\"price\":1}", "");
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL").contains("load"));

        // What a sync with the config server does: the slots' new configs go to the managers.
        interstitial(0, "{\"platformId\":998,\"idVals\":\"new\",\"priority\":1,\"price\":5}", "");
        AdRouter.getInstance().setAdzConfigs(DAUAdzManager.getInstance().adzConfigs);
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL").size() >= 2);
        show();
        assertEquals("5.0 998", shows.get(0));
    }

    @Test
    public void aNewConfigDroppingTheEntryBeingAskedStartsTheRoundAgain() throws InterruptedException {
        interstitial(0, "{\"platformId\":998,\"idVals\":\"old\",\"priority\":1,\"price\":1}", "");
        // The new config comes before the old entry answered.
        interstitial(0, "{\"platformId\":998,\"idVals\":\"new\",\"priority\":1,\"price\":5}", "");
        AdRouter.getInstance().setAdzConfigs(DAUAdzManager.getInstance().adzConfigs);
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL").contains("load"));
        show();
        assertEquals("5.0 998", shows.get(0));
    }

    @Test
    public void biddingClimbsTheFloorTiersAndShowsTheBestBid() throws InterruptedException {
        interstitial(777, "", "{\"platformId\":99803,\"idVals\":\"\",\"floorPrice\":\"3.0\"},"
                + "{\"platformId\":99801,\"idVals\":\"bid-1\",\"floorPrice\":\"1.0\"},"
                + "{\"platformId\":99802,\"idVals\":\"bid-2\",\"floorPrice\":\"2.0\"}");
        // The round at 1.0 fills, so 2.0 is asked; that fills too, so 3.0, which misses.
        AdRouterTest.idleUntil(() -> AdRouter.getInstance().getAdPrice("INTERSTITAL") == 2.0);
        assertTrue(DAUAdzManager.getInstance().isInterstitialReady("INTERSTITAL", "0"));
        show();
        assertEquals("2.0 99802", shows.get(0));
        // The best bid is kept as the slot's exploratory price.
        assertEquals("2.0", SharedPreferencesUtil.getInstance().getString("INTERSTITALnew_exploratory_price", ""));
    }

    @Test
    public void priceTiersExploreFromTheStoredPriceAndShowTheBestQualityWeightedPrice() throws InterruptedException {
        SharedPreferencesUtil.getInstance().setString("INTERSTITALnew_exploratory_price", "2.0");
        interstitial(777, "{\"platformId\":99801,\"idVals\":\"tier-1\",\"priority\":1,\"price\":1},"
                + "{\"platformId\":99802,\"idVals\":\"tier-2\",\"priority\":2,\"price\":2},"
                + "{\"platformId\":99803,\"idVals\":\"\",\"priority\":3,\"price\":3},"
                + "{\"platformId\":99804,\"idVals\":\"tier-4\",\"priority\":4,\"price\":4}", "",
                "\"adQualityWeightConfig\":\"{\\\"monitorWindowValue\\\":60,"
                + "\\\"monitorRules\\\":[{\\\"ruleKey\\\":\\\"platformStopAd\\\",\\\"enabled\\\":true}],"
                + "\\\"degradeRules\\\":[{\\\"abnormalRateTo\\\":50,\\\"qualityWeightPercent\\\":100},"
                + "{\\\"abnormalRateFrom\\\":50,\\\"qualityWeightPercent\\\":20}]}\",");
        // From 2.0 the group asks 2.0 and the tier above, 3.0, which misses; the conservative
        // step then asks 1.0. 4.0 is above the explored tiers and never asked.
        AdRouterTest.idleUntil(() -> AdRouter.getInstance().getAdCount("INTERSTITAL") == 0
                && game.of("INTERSTITAL").size() >= 2);
        assertEquals(2.0, AdRouter.getInstance().getAdPrice("INTERSTITAL"), 0.0);
        show();
        assertEquals("2.0 99802", shows.get(0));

        // Its one show stopped abnormally: 99802's quality weight falls to 20 %, so once it is
        // loaded again its 2.0 counts as 0.4 and 1.0 shows first.
        AdQualityStore.getInstance().recordEventSafely(99802, 1, 3);
        int events = game.of("INTERSTITAL").size();
        AdRouterTest.idleUntil(() -> game.of("INTERSTITAL").size() >= events + 3
                && AdRouter.getInstance().getAdCount("INTERSTITAL") == 0);
        assertEquals(1.0, AdRouter.getInstance().getAdRate("INTERSTITAL"), 0.0);
        show();
        assertEquals("1.0 99801", shows.get(1));
    }
}
