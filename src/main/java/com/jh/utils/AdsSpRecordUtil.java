package com.jh.utils;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * Ad records kept in preferences so they outlive the process: the rewarded-video reward of the ad
 * on screen, its saved status and ad params, and the VIDEO scene's show count.
 */
public final class AdsSpRecordUtil {
    private static final String KEY_VIDEO_AD_REWARD = "ads_video_ad_reward";
    private static final String KEY_VIDEO_REWARD_STATUS = "ads_video_reward_status";
    private static final String KEY_VIDEO_REWARD_AD_PARAMS = "ads_video_reward_ad_params";
    private static final String KEY_VIDEO1_SHOW_COUNT = "ads_video1_show_count";

    private AdsSpRecordUtil() {
    }

    /**
     * "1" while the rewarded ad on screen has earned its reward, "0" once it is closed, empty
     * before any record.
     */
    public static String getVideoAdReward() {
        return getString(KEY_VIDEO_AD_REWARD);
    }

    public static void recordVideoAdReward() {
        setString(KEY_VIDEO_AD_REWARD, "1");
    }

    public static void recordVideoAdClose() {
        setString(KEY_VIDEO_AD_REWARD, "0");
    }

    public static String getVideoRewardStatus() {
        return getString(KEY_VIDEO_REWARD_STATUS);
    }

    /**
     * Keeps the current reward record as the status to report later.
     */
    public static void saveVideoRewardStatus() {
        setString(KEY_VIDEO_REWARD_STATUS, getVideoAdReward());
    }

    public static void clearVideoRewardStatus() {
        setString(KEY_VIDEO_REWARD_STATUS, "");
    }

    public static String getVideoRewardAdParams() {
        return getString(KEY_VIDEO_REWARD_AD_PARAMS);
    }

    public static void saveVideoRewardAdParams(String json) {
        setString(KEY_VIDEO_REWARD_AD_PARAMS, json);
    }

    public static void clearVideoRewardAdParams() {
        setString(KEY_VIDEO_REWARD_AD_PARAMS, "");
    }

    public static int getVideo1ShowCount() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_VIDEO1_SHOW_COUNT, 0);
    }

    public static void addVideo1ShowCount() {
        SharedPreferencesUtil.getInstance().setInt(KEY_VIDEO1_SHOW_COUNT, getVideo1ShowCount() + 1);
    }

    private static String getString(String key) {
        return SharedPreferencesUtil.getInstance().getString(key, "");
    }

    private static void setString(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(key, value);
    }
}
