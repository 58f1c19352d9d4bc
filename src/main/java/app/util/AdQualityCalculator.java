/*
 * Turns per-placement ad event counts into a weight percentage under a numbered policy.
 * getWeightPercent looks up the policy, reads show and rule3 counts from the AdQualityStore
 * singleton using the policy's expireTime, and passes them to calculateWeightPercent. That method
 * derives a ratio, and matchRulePercent maps the ratio onto the policy's tiers. A missing policy,
 * zero shows, no tiers or no matching tier each yield 100.
 */
package app.util;

import com.jh.adquality.bean.AdQualityEventCounts;
import com.jh.utils.DAULogger;

public final class AdQualityCalculator {

    private static final String TAG = "AdQualityCalculator";

    /**
     * 根据 adzPlat 和策略 id 获取加权百分比。
     *
     * 默认规则：
     * - 找不到策略：100（不加权）
     * - 无展示：100（不加权）
     * - 展示存在：rule3Count/showCount*100，按策略档位匹配，未命中取 100
     */
    public static double getWeightPercent(int adzPlat, int policyId) {
        AdItemGroup policy = AdQualityPolicyProvider.getPolicy(policyId);
        if (policy == null) {
            return 100.0;
        }
        AdQualityEventCounts counts = AdQualityStore.getInstance()
                .getEventCounts(adzPlat, policyId, policy.expireTime);
        logDebug("adzPlat" + adzPlat + " getWeightPercent counts=" + counts.showCount + ", " + counts.rule3Count);
        return calculateWeightPercent(counts, policy);
    }

    /**
     * 计算逻辑：
     * - showCount<=0：返回 percent=100（不加权）
     * - percent = rule3Count/showCount*100
     * - 遍历 policy 的档位：第一个命中的档位即返回
     * - 未命中：返回 100
     */
    private static double calculateWeightPercent(AdQualityEventCounts counts, AdItemGroup policy) {
        if (counts == null || counts.showCount <= 0) {
            return 100.0;
        }
        // Multiplying by 100.0 first forces floating division, so 3 rule3 events over 20 shows
        // gives 15.0, not 0.
        double percent = counts.rule3Count * 100.0 / counts.showCount;
        return matchRulePercent(percent, policy);
    }

    /**
     * 根据百分比匹配当前档位。命中后返回该档 percent，未命中返回兜底值。
     */
    private static double matchRulePercent(double percent, AdItemGroup policy) {
        if (policy == null || policy.adItems == null || policy.adItems.isEmpty()) {
            return 100.0;
        }
        // Tiers are tried in list order and the first match wins, so overlapping ranges resolve to
        // the earlier tier.
        for (PriceTier status : policy.adItems) {
            if (status != null && status.matches(percent)) {
                return status.price;
            }
        }
        return 100.0;
    }

    private static void logDebug(String message) {
        DAULogger.LogDByDebug(TAG + "-" + message);
    }
}
