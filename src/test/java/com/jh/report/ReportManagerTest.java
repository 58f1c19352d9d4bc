/*
 * Builds a config with one interstitial slot (adzId 511) whose AdMob union unit lists two child
 * units on platform 200. It then calls ReportManager the way a mediation adapter would and checks
 * what Uploads recorded. The ads_up_event reports are compared as lists of upType codes in upload
 * order; the comments next to the asserts give their meaning. A recording is started afresh before
 * each test, but ReportManager.getInstance is used in every test.
 */
package com.jh.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.LocalConfigLoader;

import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.Uploads;
import com.jh.utils.GsonInstance;

import gson.config.bean.local.AdzConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reports of a unit that AdMob mediation serves for an AdMob slot (a child unit of the
 * slot's config), as the mediation adapters send them through ReportManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private static final String UNION = "main-unit";
    private static final String CHILD = "child-unit";
    private static final String OTHER_CHILD = "other-child-unit";

    @Before
    public void configWithAChildUnit() {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"cfgVer\":\"7\",\"adzs\":["
                + "{\"zkey\":\"INTERSTITAL\",\"zoneType\":1,\"adzId\":\"511\",\"jhType\":1,\"jhId\":\"" + UNION + "\","
                + "\"timesLimit\":\"0,0,0,0\",\"virIds\":[{\"virId\":\"" + CHILD + "\",\"platformId\":200},"
                + "{\"virId\":\"" + OTHER_CHILD + "\",\"platformId\":200}]}]}", AdzConfig.class);
        // Puts the map straight into the manager, so ReportManager can trace a child unit back to
        // slot 511 and its platform 200, as the show report checks.
        DAUAdzManager.getInstance().adzConfigs = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        Uploads.record();
    }

    /**
     * Collects the upType of each ads_up_event in upload order; optInt gives 0 for a report that
     * has none.
     */
    private static List<Integer> upTypes() {
        List<Integer> upTypes = new ArrayList<>();
        for (JSONObject report : Uploads.named("ads_up_event")) {
            upTypes.add(report.optInt("upType"));
        }
        return upTypes;
    }

    @Test
    public void childUnitRequestFillShowClickAndCloseAreReported() throws Exception {
        ReportManager reports = ReportManager.getInstance();
        reports.reportRequestAd(CHILD, UNION);
        reports.reportRequestAdScucess(CHILD, UNION);
        reports.reportShowAd(CHILD, "creative-1", UNION);
        reports.reportClickAd(CHILD, "creative-1", UNION);
        // A second click on the same show is only an analytics event, marked as a repeat.
        reports.reportClickAd(CHILD, "creative-1", UNION);
        reports.reportCloseAd(CHILD, UNION);

        // request, fill, show, click, play time
        assertEquals(Arrays.asList(1, 2, 3, 4, 13), upTypes());
        // Index 2 is the show, after the request and the fill. It names the slot, the child's
        // platform 200, AdMob's 108 as the parent platform, and the sub-platform flag.
        JSONObject show = Uploads.named("ads_up_event").get(2);
        assertEquals("511", show.getString("adzId"));
        assertEquals(200, show.getInt("platformId"));
        assertEquals(108, show.getInt("pPlatId"));
        assertEquals(ReportManager.ADMOB_SUB_PLAT, show.getInt("isSubPlat"));
        // The show, each click and the close also add analytics events of their own: one
        // insert_show, two dbt_ad_click and one insert_close.
        assertEquals(1, Uploads.named("insert_show").size());
        List<JSONObject> clicks = Uploads.named("dbt_ad_click");
        assertEquals(2, clicks.size());
        // reClick is 0 for the first click of a show and 1 for the repeat.
        assertEquals(0, clicks.get(0).getInt("reClick"));
        assertEquals(1, clicks.get(1).getInt("reClick"));
        assertEquals(1, Uploads.named("insert_close").size());
    }

    @Test
    public void clicksWithoutAShowAndRepeatedFailuresAreDroppedAndASavedPriceGoesWithTheShow() throws Exception {
        ReportManager reports = ReportManager.getInstance();
        reports.reportRequestAd(OTHER_CHILD, UNION);
        // This click has no show before it, so it adds neither an ads_up_event nor a dbt_ad_click.
        reports.reportClickAd(OTHER_CHILD, "", UNION);
        // Neither of the two identical failures adds an ads_up_event, so the list stays at the
        // request alone, [1].
        reports.reportRequestAdError(OTHER_CHILD, 3, "no fill", UNION);
        reports.reportRequestAdError(OTHER_CHILD, 3, "no fill", UNION);
        assertEquals(Arrays.asList(1), upTypes());
        assertEquals(0, Uploads.named("dbt_ad_click").size());

        // A price that came before the show is reported right after it.
        reports.saveShowPrice("511", "2500");
        reports.reportShowAd(OTHER_CHILD, "", UNION);
        // The price saved for slot 511 follows the show as upType 22, and its showPrice keeps the
        // saved text "2500".
        assertEquals(Arrays.asList(1, 3, 22), upTypes());
        assertEquals("2500", Uploads.named("ads_up_event").get(2).getString("showPrice"));
    }

    @Test
    public void aShowNotReportedInTimeIsReportedAsTimedOut() {
        ReportManager reports = ReportManager.getInstance();
        reports.reportRequestAd(CHILD, UNION);
        // The timeout is armed after the request, but the show arrives before it expires: after 3
        // s of main-looper time, no dbt_ad_showTimeOut has been uploaded.
        reports.postShowTimeOut(CHILD, UNION);
        reports.reportShowAd(CHILD, "", UNION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, Uploads.named("dbt_ad_showTimeOut").size());

        // Armed again with no show after it: 3 s later one timeout event is uploaded, and upType
        // 24 follows the earlier request (1) and show (3).
        reports.postShowTimeOut(CHILD, UNION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, Uploads.named("dbt_ad_showTimeOut").size());
        assertEquals(Arrays.asList(1, 3, 24), upTypes());
    }
}
