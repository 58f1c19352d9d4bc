/*
 * Tests three config-driven ad rules. Memory snapshots are taken on ad events once online config
 * "ad_memory_up" is "1". An ad activity that opens by itself is finished and reported when a
 * zone's customParam turns blocking on. Interstitials are gated by level when int1_strategy is
 * "1". Events are read back through Uploads from the log, so each test starts recording just
 * before the actions it checks. adEvent builds the minimal params map, zone type plus zone code,
 * that the reporter is given.
 */
package com.jh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.util.AdEventReporter;
import app.util.LocalConfigLoader;
import app.util.ServiceTests;

import com.common.common.store.CMStore;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.Uploads;

import gson.config.bean.local.AdzConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private static HashMap<String, Object> adEvent(int adzType, String adzCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adz_type", adzType);
        params.put("adzCode", adzCode);
        return params;
    }

    @Test
    public void videoClickPlayAndAdClickTakeMemorySnapshotsOnlyWhenSwitchedOn() throws Exception {
        // Clears the log so that only events from here on are counted.
        Uploads.record();
        // The switch is still off, so this click must produce no snapshot.
        AdEventReporter.reportEvent("video_click", new HashMap<>(), 1);
        assertEquals(0, Uploads.named("ad_memory_snapshot").size());

        // Storing "1" under online_config turns snapshots on for the calls that follow.
        CMStore.getStore("online_config").putString("ad_memory_up", "1");
        AdEventReporter.reportEvent("video_click", new HashMap<>(), 1);
        // An interstitial show is no video play.
        AdEventReporter.reportEvent("dbt_ad_show", adEvent(1, "INTERSTITAL"), 1, 4);
        // A video show is expected to be reported with the trigger "video_play", not its own event
        // name.
        AdEventReporter.reportEvent("dbt_ad_show", adEvent(4, "VIDEO"), 1, 4);
        AdEventReporter.reportEvent("dbt_ad_click", adEvent(4, "VIDEO"), 1, 4);
        List<String> triggers = new ArrayList<>();
        for (JSONObject snapshot : Uploads.named("ad_memory_snapshot")) {
            triggers.add(snapshot.getString("trigger_event"));
        }
        assertEquals(Arrays.asList("video_click", "video_play", "dbt_ad_click"), triggers);
        // The second snapshot, from the video play, is expected to carry the memory increase
        // field.
        assertTrue(Uploads.named("ad_memory_snapshot").get(1).has("app_pss_memory_increase"));
    }

    /** An ad network's page, as one that opens by itself. */
    public static class PopUpAd extends Activity {
    }

    @Test
    public void withTheSwitchOnAnAdActivityThatOpensByItselfIsFinishedAndReported() throws Exception {
        // The zone's customParam turns blocking on and registers PopUpAd's class name as an ad
        // activity to watch.
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"adzs\":[{\"zkey\":\"INTERSTITAL\","
                + "\"zoneType\":1,\"adzId\":\"611\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\",\"customParam\":"
                + "\"{\\\"block_auto_popup_ad\\\":\\\"1\\\",\\\"add_register_ads_activity\\\":\\\"" + PopUpAd.class.getName() + "\\\"}\"}]}",
                AdzConfig.class);
        LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        // The guard's plan is registered once a process, on the Application it starts with; each
        // test has its own, so the plan the start registered moves onto this one.
        ActivityManagerUtil guard = ActivityManagerUtil.getInstance();
        // The private flag is read by reflection; when set, it is cleared and registration rerun
        // so the plan attaches to this test's Application.
        Field registered = ActivityManagerUtil.class.getDeclaredField("registerLifecyclePlan");
        registered.setAccessible(true);
        if (registered.getBoolean(guard)) {
            registered.setBoolean(guard, false);
            guard.registerLifecyclePlan();
        }
        Uploads.record();
        // No native or banner click just before (the engine's first 2 s count as one).
        DAUAdzManager.getInstance().setLastNatGameOrBanner1ClickTime(0);
        // Creating the activity is expected to make it finish at once.
        assertTrue(Robolectric.buildActivity(PopUpAd.class).create().get().isFinishing());
        // Waits up to 5000 ms for two block_auto_popup_ad events; the second, with status
        // "action", names the finished class.
        assertTrue(ServiceTests.idleUntil(() -> Uploads.named("block_auto_popup_ad").size() == 2, 5000));
        assertEquals("action", Uploads.named("block_auto_popup_ad").get(1).getString("status"));
        assertEquals(PopUpAd.class.getName(), Uploads.named("block_auto_popup_ad").get(1).getString("ad_class_name"));
    }

    @Test
    public void levelModeLetsAnInterstitialShowEveryStepLevelsAfterItsAnchor() {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"adzs\":[{\"zkey\":\"INTERSTITAL\","
                + "\"zoneType\":1,\"adzId\":\"611\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\","
                + "\"customParam\":\"{\\\"int1_strategy\\\":\\\"1\\\"}\"}]}", AdzConfig.class);
        DAUAdzManager.getInstance().adzConfigs = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        // Level mode is read from int1_strategy in the zone config just assigned.
        assertTrue(AdsIntRulesUtil.isLevelMode());

        AdsIntRulesUtil rules = AdsIntRulesUtil.getInstance();
        // Normal tier: "0,15,0;15,999,2;999,null,1".
        assertFalse(rules.canShowByLevel(10, "normal"));
        // Within the 15 to 999 band the test expects 20 and 21 blocked and 22 allowed; 1001 lies
        // beyond 999 and is allowed.
        assertFalse(rules.canShowByLevel(20, "normal"));
        assertFalse(rules.canShowByLevel(21, "normal"));
        assertTrue(rules.canShowByLevel(22, "normal"));
        assertTrue(rules.canShowByLevel(1001, "normal"));
    }
}
