package com.jh.adquality.bean;

/**
 * Shows and abnormal displays (rule 3) counted over a policy window.
 */
public class AdQualityEventCounts {
    public int showCount;
    public int rule3Count;

    public AdQualityEventCounts() {
    }

    public AdQualityEventCounts(int showCount, int rule3Count) {
        this.showCount = showCount;
        this.rule3Count = rule3Count;
    }
}
