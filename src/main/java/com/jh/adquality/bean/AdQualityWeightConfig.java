package com.jh.adquality.bean;

import java.util.List;

/**
 * A zone's adQualityWeightConfig JSON: the monitor window in minutes, the monitor rules, and the
 * abnormal-rate ranges with the weight percent each gives.
 */
public class AdQualityWeightConfig {
    public double monitorWindowValue;
    public List<MonitorRule> monitorRules;
    public List<DegradeRule> degradeRules;

    public static class MonitorRule {
        public String ruleKey;
        public boolean enabled;
    }

    public static class DegradeRule {
        public Double abnormalRateFrom;
        public Double abnormalRateTo;
        public double qualityWeightPercent;
    }
}
