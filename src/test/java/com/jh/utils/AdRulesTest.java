package com.jh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.AdEventReporter;
import app.util.LocalConfigLoader;

import com.common.common.store.CMStore;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.Uploads;

import gson.config.bean.local.AdzConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        Uploads.record();
        AdEventReporter.reportEvent("video_click", new HashMap<>(), 1);
        assertEquals(0, Uploads.named("ad_memory_snapshot").size());

        CMStore.getStore("online_config").putString("ad_memory_up", "1");
        AdEventReporter.reportEvent("video_click", new HashMap<>(), 1);
        // An interstitial show is no video play.
        AdEventReporter.reportEvent("dbt_ad_show", adEvent(1, "INTERSTITAL"), 1, 4);
        AdEventReporter.reportEvent("dbt_ad_show", adEvent(4, "VIDEO"), 1, 4);
        AdEventReporter.reportEvent("dbt_ad_click", adEvent(4, "VIDEO"), 1, 4);
        List<String> triggers = new ArrayList<>();
        for (JSONObject snapshot : Uploads.named("ad_memory_snapshot")) {
            triggers.add(snapshot.getString("trigger_event"));
        }
        assertEquals(Arrays.asList("video_click", "video_play", "dbt_ad_click"), triggers);
        assertTrue(Uploads.named("ad_memory_snapshot").get(1).has("app_pss_memory_increase"));
    }

    @Test
    public void levelModeLetsAnInterstitialShowEveryStepLevelsAfterItsAnchor() {
        AdzConfig config = GsonInstance.fromJson("{\"appId\":\"test-app\",\"adzs\":[{\"zkey\":\"INTERSTITAL\","
                + "\"zoneType\":1,\"adzId\":\"611\",\"jhType\":0,\"timesLimit\":\"0,0,0,0\","
                + "\"customParam\":\"{\\\"int1_strategy\\\":\\\"1\\\"}\"}]}", AdzConfig.class);
        DAUAdzManager.getInstance().adzConfigs = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
        assertTrue(AdsIntRulesUtil.isLevelMode());

        AdsIntRulesUtil rules = AdsIntRulesUtil.getInstance();
        // Normal tier: "0,15,0;15,999,2;999,null,1".
        assertFalse(rules.canShowByLevel(10, "normal"));
        assertFalse(rules.canShowByLevel(20, "normal"));
        assertFalse(rules.canShowByLevel(21, "normal"));
        assertTrue(rules.canShowByLevel(22, "normal"));
        assertTrue(rules.canShowByLevel(1001, "normal"));
    }
}
