/*
 * Builds ad-quality policies from a list of Adzs config entries and serves them from a static map.
 * updatePolicies clears the map, then for each entry parses its JSON weight config and keeps it
 * only when an enabled "platformStopAd" monitor rule is present. A kept entry gets its window
 * converted from minutes to milliseconds and its degrade rules turned into PriceTier ranges, and
 * is stored if BidValidator accepts it. Every method that reads or writes the map or flag
 * synchronizes on the class, so a reader never sees an update half done.
 */
package app.util;

import com.jh.adquality.bean.AdQualityWeightConfig;
import com.jh.utils.DAULogger;
import com.jh.utils.GsonInstance;

import gson.config.bean.local.Adzs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdQualityPolicyProvider {

    /**
     * Keyed by each accepted group's priority field; cleared at the start of every update, so only
     * the latest list's policies remain.
     */
    private static final Map<Integer, AdItemGroup> policies = new HashMap<>();
    /**
     * Becomes true on any updatePolicies call, even one with a null or empty list, and false only
     * after reset, so it does not mean that any policy exists.
     */
    private static boolean initialized = false;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Minutes to milliseconds, truncated: 1.5 gives 90000, 0.00001 gives 0, and zero or negative
     * values give 0.
     */
    private static long windowToMillis(double windowValue) {
        if (windowValue <= 0) {
            return 0;
        }
        // 配置下发的监控窗口按分钟为单位，内部统一转换为毫秒
        return (long) (windowValue * 60_000L);
    }

    /**
     * Only the first non-null rule whose key is "platformStopAd" decides, through its enabled
     * flag; later rules with the same key are ignored.
     */
    private static boolean hasPlatformStopRule(List<AdQualityWeightConfig.MonitorRule> monitorRules) {
        if (monitorRules == null || monitorRules.isEmpty()) {
            return false;
        }
        for (com.jh.adquality.bean.AdQualityWeightConfig.MonitorRule rule : monitorRules) {
            if (rule != null && "platformStopAd".equals(rule.ruleKey)) {
                return rule.enabled;
            }
        }
        return false;
    }

    /**
     * Returns 0 when no policy is stored for the type.
     */
    public static synchronized long getPolicyWindowMs(int adzType) {
        AdItemGroup policy = policies.get(adzType);
        return policy == null ? 0 : policy.expireTime;
    }

    /**
     * Returns null for a null entry, an unsupported ad type, a missing or unparsable config, or an
     * absent or disabled stop rule.
     */
    private static AdItemGroup buildPolicy(Adzs adzs) {
        if (adzs == null) {
            return null;
        }

        int adzType = AdTypes.parseAdType(adzs.getZkey());
        if (!AdTypes.isSupportedType(adzType)) {
            return null;
        }

        AdQualityWeightConfig config = parseWeightConfig(adzs.getZkey(), adzs.getAdQualityWeightConfig());
        if (config == null || !hasPlatformStopRule(config.monitorRules)) {
            log("policy disabled zkey=" + adzs.getZkey() + ", adzType=" + adzType + ", hasConfig=" + (config != null));
            return null;
        }

        long windowMs = windowToMillis(config.monitorWindowValue);
        List<PriceTier> ranges = toDegradeRanges(config.degradeRules);
        return new AdItemGroup(adzType, true, windowMs, true, ranges);
    }

    static synchronized AdItemGroup getPolicy(int adzType) {
        return policies.get(adzType);
    }

    public static synchronized void updatePolicies(List<Adzs> adzsList) {
        // Clearing comes before the null check, so a null or empty list drops all earlier
        // policies.
        policies.clear();
        initialized = true;

        if (adzsList == null || adzsList.isEmpty()) {
            log("updatePoliciesFromAdzs empty");
            return;
        }

        for (Adzs adzs : adzsList) {
            AdItemGroup group = buildPolicy(adzs);
            // With two entries of the same key, HashMap.put lets the later one replace the
            // earlier.
            if (BidValidator.isEligible(group)) {
                policies.put(group.priority, new AdItemGroup(group));
                log("policy enabled adzType=" + group.priority
                        + ", windowMs=" + group.expireTime
                        + ", ranges=" + countRanges(group.adItems));
            } else if (group != null) {
                log("policy invalid adzType=" + group.priority);
            }
        }
        log("updatePoliciesFromAdzs done, policyCount=" + policies.size());
    }

    /**
     * A null or empty string returns null without logging; any parse exception is logged and also
     * becomes null.
     */
    private static AdQualityWeightConfig parseWeightConfig(String zkey, String adQualityWeightConfig) {
        if (adQualityWeightConfig == null || adQualityWeightConfig.length() == 0) {
            return null;
        }
        try {
            AdQualityWeightConfig config = GsonInstance.fromJson(adQualityWeightConfig, AdQualityWeightConfig.class);
            log("parse success zkey=" + zkey
                    + ", windowValue=" + (config == null ? 0 : config.monitorWindowValue)
                    + ", monitorRules=" + countRules(config == null ? null : config.monitorRules)
                    + ", degradeRules=" + countRules(config == null ? null : config.degradeRules));
            return config;
        } catch (Exception ex) {
            log("parse failed zkey=" + zkey + ", error=" + ex.getMessage());
            return null;
        }
    }

    /**
     * A null list gives an empty list, never null; null rules are skipped, and the order and
     * values are kept unchecked.
     */
    private static List<PriceTier> toDegradeRanges(List<AdQualityWeightConfig.DegradeRule> degradeRules) {
        List<PriceTier> ranges = new ArrayList<>();
        if (degradeRules == null) {
            return ranges;
        }
        for (AdQualityWeightConfig.DegradeRule degradeRule : degradeRules) {
            if (degradeRule == null) {
                continue;
            }
            ranges.add(new PriceTier(degradeRule.abnormalRateFrom, degradeRule.abnormalRateTo, degradeRule.qualityWeightPercent));
        }
        return ranges;
    }

    private static int countRules(List<?> rules) {
        return rules == null ? 0 : rules.size();
    }

    private static int countRanges(List<PriceTier> ranges) {
        return ranges == null ? 0 : ranges.size();
    }

    /**
     * Restores the state before any update, so isInitialized reports false again.
     */
    public static synchronized void reset() {
        policies.clear();
        initialized = false;
    }

    private static void log(String msg) {
        DAULogger.LogDForConfig("AdQualityPolicyProvider: " + msg);
    }
}
