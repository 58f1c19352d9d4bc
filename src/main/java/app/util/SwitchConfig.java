/*
 * Reads ad timing switches from online config parameters. getInterstitialConfig parses the JSON in
 * ad_insert_diffuser into a CoolDownConfig and fills each null, empty or non-positive field from a
 * lazily built local default. It falls back to that default as a whole when the text is empty,
 * fails to parse or parses to null.
 */
package app.util;

import android.text.TextUtils;

import com.common.common.utils.Logger;
import com.jh.utils.GsonInstance;

import java.util.Arrays;
import java.util.List;

public class SwitchConfig {
    /**
     * Built once by getDefaultConfig and then shared; getInterstitialConfig may return this same
     * object or reuse its lists.
     */
    private static CoolDownConfig defaultConfig;

    /**
     * The parameter is in seconds, and a value of 0 or below becomes 20, so a parsed 30 gives
     * 30000 ms and -5 gives 20000 ms.
     */
    public static long getBackAppTimeMillis() {
        long backAppTimeMillis = PriceFormatter.parseLong(OnlineConfig.getOnlineConfigParams("back_app_time"), 20L);
        if (backAppTimeMillis <= 0) {
            backAppTimeMillis = 20L;
        }
        return backAppTimeMillis * 1000;
    }

    public static boolean isDiffuserEnabled() {
        String value = OnlineConfig.getOnlineConfigParams("ad_insert_diffuser_switch");
        // Only a parsed value of exactly 1 turns the switch on; anything else, including the
        // fallback 0, leaves it off.
        return PriceFormatter.parseInt(value, 0) == 1;
    }

    public static CoolDownConfig getInterstitialConfig() {
        String value = OnlineConfig.getOnlineConfigParams("ad_insert_diffuser");
        CoolDownConfig defaultConfig = getDefaultConfig();
        if (TextUtils.isEmpty(value)) {
            Logger.LogE("COM-InterstitialCoolDown", "在线参数 ad_insert_diffuser 为空，使用本地默认配置");
            return defaultConfig;
        }

        CoolDownConfig config;
        try {
            config = GsonInstance.fromJson(value, CoolDownConfig.class);
        } catch (Exception e) {
            Logger.LogE("COM-InterstitialCoolDown", "解析在线参数 ad_insert_diffuser 异常，使用本地默认配置，异常信息："
                    + e.getMessage());
            return defaultConfig;
        }

        if (config == null) {
            Logger.LogE("COM-InterstitialCoolDown", "解析在线参数 ad_insert_diffuser 结果为 null，使用本地默认配置");
            return defaultConfig;
        }

        // Fields are repaired one by one rather than rejecting the whole config: JSON with
        // showLimit 0 and baseRate 0.5 keeps 0.5 but gets showLimit 1, and any null or empty list
        // is replaced by the default list.
        if (config.dayIntervals == null || config.dayIntervals.isEmpty()) {
            config.dayIntervals = defaultConfig.dayIntervals;
        }
        if (config.adjustments == null || config.adjustments.isEmpty()) {
            config.adjustments = defaultConfig.adjustments;
        }
        if (config.levelAdjustments == null || config.levelAdjustments.isEmpty()) {
            config.levelAdjustments = defaultConfig.levelAdjustments;
        }
        if (config.showLimit <= 0) {
            config.showLimit = defaultConfig.showLimit;
        }
        if (config.baseRate <= 0) {
            config.baseRate = defaultConfig.baseRate;
        }
        if (config.threshold <= 0) {
            config.threshold = defaultConfig.threshold;
        }
        if (config.multiplier <= 0) {
            config.multiplier = defaultConfig.multiplier;
        }
        if (config.ratio <= 0) {
            config.ratio = defaultConfig.ratio;
        }
        return config;
    }

    /**
     * Builds the default once and caches it in the static field, so callers share one instance and
     * changes to it affect every later fallback. The lists come from Arrays.asList and are
     * fixed-size, so adding or removing entries throws UnsupportedOperationException.
     */
    public static CoolDownConfig getDefaultConfig() {
        if (defaultConfig == null) {
            CoolDownConfig config = new CoolDownConfig();
            config.dayIntervals = Arrays.asList(
                    new CoolDownConfig.DayInterval(1, 180),
                    new CoolDownConfig.DayInterval(3, 140),
                    new CoolDownConfig.DayInterval(8, 100),
                    new CoolDownConfig.DayInterval(16, 60));
            config.showLimit = 1;
            config.baseRate = 0.8;
            config.adjustments = Arrays.asList(
                    new CoolDownConfig.Adjustment(1, 5),
                    new CoolDownConfig.Adjustment(2, 10),
                    new CoolDownConfig.Adjustment(3, 5),
                    new CoolDownConfig.Adjustment(4, 10),
                    new CoolDownConfig.Adjustment(5, 10),
                    new CoolDownConfig.Adjustment(6, -15),
                    new CoolDownConfig.Adjustment(7, -10),
                    new CoolDownConfig.Adjustment(8, -10));
            
            config.levelAdjustments = Arrays.asList(
                    new CoolDownConfig.LevelAdjustment(-5, 20),
                    new CoolDownConfig.LevelAdjustment(-4, 0),
                    new CoolDownConfig.LevelAdjustment(5, -10),
                    new CoolDownConfig.LevelAdjustment(25, -20),
                    new CoolDownConfig.LevelAdjustment(125, -30),
                    new CoolDownConfig.LevelAdjustment(200, 0));
            
            config.threshold = 10;
            config.multiplier = 1.0;
            config.ratio = 0.75;
            defaultConfig = config;
        }
        return defaultConfig;
    }
}
