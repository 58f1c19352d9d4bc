/*
 * Checks how zone JSON becomes the manager's slot map and how the manager then uses it. build
 * wraps a zone list in a minimal app config with cfgVer 7, parses it with Gson and runs the local
 * loader on it; ids flattens a distribution list into "platId:adIdVals" strings so order and
 * content compare as one list. Tests cover the bundled config seen at start, a locale-dependent
 * zone rule, waterfall and bidding pools with child units, the interstitial-to-video switch, and
 * quality weights from show events. The manager is a singleton, and some tests overwrite its
 * adzConfigs directly before setting slots up.
 */
package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.util.AdQualityCalculator;
import app.util.AdEventReporter2;
import app.util.AdQualityStore;
import app.util.LocalConfigLoader;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.utils.GsonInstance;

import gson.config.bean.local.AdzConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DAUAdzManagerTest {

    private static Map<String, DAUAdzBaseConfig> build(String adzs) {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"cfgVer\":\"7\",\"adzs\":[" + adzs + "]}", AdzConfig.class);
        // Besides returning the map, building registers child units on the manager, as the
        // child-config test reads back.
        return LocalConfigLoader.getInstance().buildConfigMapFrom(config);
    }

    private static List<String> ids(List<DAUAdPlatDistribConfig> entries) {
        List<String> ids = new ArrayList<>();
        for (DAUAdPlatDistribConfig entry : entries) {
            ids.add(entry.platId + ":" + entry.adIdVals);
        }
        return ids;
    }

    @Test
    public void startBuildsEverySlotFromTheBundledConfig() {
        Map<String, DAUAdzBaseConfig> slots = DAUAdzManager.getInstance().adzConfigs;
        // The bundled config yields these 13 zone codes.
        assertEquals(new TreeSet<>(Arrays.asList("BANNER", "BANNER2", "BANNER3", "INTERSTITAL", "INTERSTITAL4",
                "INTERSTITAL5", "VIDEO", "VIDEO3", "SPLASH", "SPLASH2", "ICON", "NATIVE_OVER", "NATIVE_BIG")), slots.keySet());
        // Type 1, index 0 resolves to zone 111, a waterfall (union type 0) whose only entry is the
        // one listed.
        DAUInterstitialConfig interstitial = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        assertEquals("111", interstitial.adzId);
        assertEquals(0, interstitial.adzUnionType);
        assertEquals(Arrays.asList("998:advanta-interstital"), ids(interstitial.adPlatDistribConfigs));
        assertTrue(DAUAdzManager.getInstance().getAdVantaSet().contains("advanta-interstital"));
        // Robolectric's device is in the US, which the BANNER zone's country rule matches.
        assertEquals("102", DAUAdzManager.getInstance().getBannerConfig(0, 0).adzId);
    }

    /**
     * The de-rDE qualifier puts the device in Germany, so the BANNER rule matched in the US no
     * longer applies and the default zone 101 is used instead of 102.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void zoneRuleNotMatchedByTheDeviceFallsBackToTheDefaultRota() {
        DAUBannerConfig banner = (DAUBannerConfig) DAUAdzManager.getInstance().adzConfigs.get("BANNER");
        assertEquals("101", banner.adzId);
    }

    @Test
    public void configBuildsWaterfallBiddingPoolsAndChildConfigs() {
        // The waterfall ids are given out of order, with priorities 2, 1, 3 (marked ensure) and
        // 200, to test sorting and filtering.
        Map<String, DAUAdzBaseConfig> slots = build(
                "{\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"adzId\":\"311\",\"jhType\":1,\"jhId\":\"main-unit,1\","
                + "\"timesLimit\":\"0,0,0,0\",\"sharedCachePoolCode\":\"VIDEO,INTERSTITAL8_2,BANNER\","
                + "\"virIds\":[{\"virId\":\"child unit\",\"platformId\":108}],"
                + "\"idsInfo\":[{\"platformId\":998,\"idVals\":\"second\",\"priority\":2},"
                + "{\"platformId\":998,\"idVals\":\"first\",\"priority\":1},"
                + "{\"platformId\":998,\"idVals\":\"backup\",\"priority\":3,\"ensure\":1},"
                + "{\"platformId\":998,\"idVals\":\"never\",\"priority\":200}],"
                + "\"bidIdsInfos\":[{\"platformId\":998,\"idVals\":\"bid\",\"floorPrice\":\"0.35\"}]},"
                + "{\"zkey\":\"VIDEO\",\"zoneType\":4,\"adzId\":\"321\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\"}");

        DAUAdzBaseConfig interstitial = slots.get("INTERSTITAL");
        assertTrue(interstitial instanceof DAUInterstitialConfig);
        assertEquals(1, interstitial.adzUnionType);
        // Sorted by ascending priority, "first" (1) comes before "second" (2); the priority-200
        // entry is expected in neither list.
        assertEquals(Arrays.asList("998:first", "998:second"), ids(interstitial.adPlatDistribConfigs));
        // The entry with ensure set is moved to the separate out list rather than the main
        // waterfall.
        assertEquals(Arrays.asList("998:backup"), ids(interstitial.outAdPlatDistribConfigs));
        assertEquals(1, interstitial.bidPlatVirIds.size());
        // The floor price arrives as the string "0.35" and is expected as the double 0.35.
        assertEquals(0.35, interstitial.bidPlatVirIds.get(0).floorPrice, 0.0);
        // Only pool codes are kept, the zone's own code first.
        assertEquals(Arrays.asList("INTERSTITAL", "VIDEO"), new ArrayList<>(interstitial.sharedCachePoolCode));
        // The AdMob union's child unit is registered under its id without spaces.
        DAUAdmobChildConfig child = DAUAdzManager.getInstance().admobChildConfigs.get("childunit");
        assertEquals(108, child.pPlatId);
        assertEquals("INTERSTITAL", child.adzCode);
        // Children are looked up by the union id before the comma in jhId, "main-unit" from
        // "main-unit,1".
        assertEquals(child, DAUAdzManager.getInstance().getVirIds("main-unit").get("childunit"));
    }

    @Test
    public void interstitialTurnsToTheSharedVideoOnlyWhenItsGatesPass() {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // The interstitial's customParam sets a price multiple of 2 and an interval of 2
        // interstitials before switching to the VIDEO pool is allowed.
        manager.adzConfigs = build(
                "{\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"adzId\":\"311\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\","
                + "\"sharedCachePoolCode\":\"VIDEO\",\"customParam\":\"{\\\"video_int_multiple\\\":\\\"2\\\",\\\"video_int_interval\\\":\\\"2\\\"}\"},"
                + "{\"zkey\":\"VIDEO\",\"zoneType\":4,\"adzId\":\"321\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\"}");
        PricedManager platform = PricedManager.register();
        manager.initInterstitial(RuntimeEnvironment.getApplication(), null);
        manager.initVideo(RuntimeEnvironment.getApplication(), null);
        platform.prices.put("INTERSTITAL", 2.0);
        platform.prices.put("VIDEO", 5.0);

        // No interstitial shown yet in this process: the interval gate holds.
        assertEquals("INTERSTITAL", manager.getShowComparePriceAdzCode("INTERSTITAL"));
        // After one counted interstitial the interval of 2 is not met yet; after the second it is,
        // and 5.0 is at least twice 2.0, so VIDEO is returned.
        manager.addCurrentInt1Count();
        assertEquals("INTERSTITAL", manager.getShowComparePriceAdzCode("INTERSTITAL"));
        manager.addCurrentInt1Count();
        assertEquals("VIDEO", manager.getShowComparePriceAdzCode("INTERSTITAL"));
        // 3.0 is less than twice 2.0, so the ratio gate holds.
        platform.prices.put("VIDEO", 3.0);
        assertEquals("INTERSTITAL", manager.getShowComparePriceAdzCode("INTERSTITAL"));
        // A code with no shared pool stays itself.
        assertEquals("VIDEO", manager.getShowComparePriceAdzCode("VIDEO"));
    }

    @Test
    public void abnormalDisplaysLowerThePlatformsQualityWeight() {
        // Degrade rules map abnormal-rate bands to weights: below 20 gives 100, 20 to 50 gives 60,
        // 50 and up gives 20.
        build("{\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"adzId\":\"311\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\","
                + "\"adQualityWeightConfig\":\"{\\\"monitorWindowValue\\\":60,"
                + "\\\"monitorRules\\\":[{\\\"ruleKey\\\":\\\"platformStopAd\\\",\\\"enabled\\\":true}],"
                + "\\\"degradeRules\\\":[{\\\"abnormalRateTo\\\":20,\\\"qualityWeightPercent\\\":100},"
                + "{\\\"abnormalRateFrom\\\":20,\\\"abnormalRateTo\\\":50,\\\"qualityWeightPercent\\\":60},"
                + "{\\\"abnormalRateFrom\\\":50,\\\"qualityWeightPercent\\\":20}]}\"}");
        // Four show reports (upType 3) for platform 99711 on zone type 1 give the base that the
        // rate is computed against.
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> show = new HashMap<>();
            show.put("upType", 3);
            show.put("adzType", 1);
            show.put("adzPlat", 99711);
            show.put("adzId", "311");
            AdEventReporter2.getInstance().sendAdEvent(show);
        }
        // With shows but nothing abnormal recorded, the rate is in the lowest band, so the weight
        // stays 100.
        assertEquals(100.0, AdQualityCalculator.getWeightPercent(99711, 1), 0.0);
        AdQualityStore.getInstance().recordEventSafely(99711, 1, 3);
        // One abnormal event against the four shows puts the rate in the 20 to 50 band, so the
        // weight drops to 60.
        assertEquals(60.0, AdQualityCalculator.getWeightPercent(99711, 1), 0.0);
        // Another platform has no shows, so it keeps its full weight.
        assertEquals(100.0, AdQualityCalculator.getWeightPercent(99712, 1), 0.0);
    }
}
