package com.jh.utils;

/**
 * Whether the config sync counts its update interval. Turned off before a forced refresh (privacy
 * answer, age answer, user segment change) so that refresh does not wait for the interval.
 */
public class AdsValueUtils {
    private static volatile AdsValueUtils instance;

    private volatile boolean updateTimeCount = true;

    public static AdsValueUtils getInstance() {
        if (instance == null) {
            synchronized (AdsValueUtils.class) {
                if (instance == null) {
                    instance = new AdsValueUtils();
                }
            }
        }
        return instance;
    }

    private AdsValueUtils() {
    }

    public void setUpdateTimeCount(boolean updateTimeCount) {
        this.updateTimeCount = updateTimeCount;
    }

    public boolean isUpdateTimeCount() {
        return updateTimeCount;
    }
}
