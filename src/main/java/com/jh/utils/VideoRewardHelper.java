/*
 * Records reward-video results through AdsSpRecordUtil and reports them at the next
 * getVideoRewardStatus call. Recording a reward or a reward status also stores the current ad
 * parameters from ExceptionDisplayHelper as JSON. The later report can then name the ad that
 * earned the reward. getVideoRewardStatus picks the report type and sends an "ad_game_reward"
 * event and an ad event with upType 27. It then records a close.
 */
package com.jh.utils;

import android.text.TextUtils;

import app.util.AdEventReporter2;
import app.util.OnlineConfig;
import app.util.PriceFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励相关统计
 */
public final class VideoRewardHelper {
    private VideoRewardHelper() {
        // 不需要实例化
    }

    /**
     * 获取视频激励广告相关属性
     * */
    public static HashMap<String, Object> getAdParams() {
        // Returns null when nothing is stored or the JSON does not give a map. A parse exception
        // also deletes the stored params.
        final String adParams =  AdsSpRecordUtil.getVideoRewardAdParams();

        HashMap<String, Object> param = null;
        if (TextUtils.isEmpty(adParams)) {
            return null;
        } else {
            try {
                Map<String, Object> paramsMap= GsonInstance.fromJsonToMap(adParams);
                if (paramsMap != null) {
                    param = new HashMap<>(paramsMap);
                }
            } catch (Exception e) {
                AdsSpRecordUtil.clearVideoRewardAdParams();
            }
        }
        return param;
    }

    /**
     * 获取视频激励广告状态
     */
    public static String getVideoRewardStatus() {
        // Type "1" means a non-zero reward value was recorded, and that value is returned as it
        // is. Type "2" means only a status was saved, and that status is returned instead.
        String videoAdReward = AdsSpRecordUtil.getVideoAdReward(); // 实时数据
        String videoRewardStatus = AdsSpRecordUtil.getVideoRewardStatus(); //激励状态上报

        String reportOn = null;
        if (TextUtils.isEmpty(videoAdReward) || "0".equals(videoAdReward)) {
            if (TextUtils.isEmpty(videoRewardStatus)) {
                videoAdReward = "0";
            } else {
                // bugly对该参数为： 1 禁用上报，即不需要上报
                String param = OnlineConfig.getOnlineConfigParams("disallow_bugly_reward");
                // A disallow_bugly_reward of 1 turns the pending status into "0" with no report,
                // and clears both the stored status and the params. Any other or missing value
                // reports it.
                int status = PriceFormatter.parseInt(param, 0);
                if (status == 1) {
                    videoAdReward = "0";

                    //清理历史统计
                    AdsSpRecordUtil.clearVideoRewardStatus();
                    AdsSpRecordUtil.clearVideoRewardAdParams();
                } else {
                    videoAdReward = videoRewardStatus;
                    reportOn = "2";
                }
            }
        } else {
            reportOn = "1";
        }

        // Example: reward "0" and status "x" with disallow not 1 return "x" and report type "2".
        // Reward and status both empty return "0" with no report.
        if (reportOn != null) {
            // The params are read before recordVideoAdClose is called.
            final HashMap<String, Object> param= getAdParams();
            AdsSpRecordUtil.recordVideoAdClose();

            reportAdGameReward(videoAdReward, reportOn, param);
            reportAdTerminate(param);
        }
        return videoAdReward;
    }

    /**
     * 保存广告参数
     */
    private static void persistAdParams() {
        // Stores the current ad params as JSON. A null result or a serialization exception clears
        // the stored params instead of leaving older ones.
        try {
            final HashMap<String, Object> params
                    = ExceptionDisplayHelper.getInstance().getReportParamWithAdzCode();

            if (params != null) {
                final String json = GsonInstance.toJson(params);
                AdsSpRecordUtil.saveVideoRewardAdParams(json);
            } else {
                AdsSpRecordUtil.clearVideoRewardAdParams();
            }
        } catch (Exception e) {
            AdsSpRecordUtil.clearVideoRewardAdParams();
        }
    }

    public static void recordVideoAdClose() {
        AdsSpRecordUtil.recordVideoAdClose();
    }

    public static void recordVideoAdReward() {
        recordVideoAdReward(true);
    }

    /**
     * Captures the params again only while a non-zero reward value is pending.
     */
    public static void refreshAdParamsIfVideoRewardRecorded() {
        String videoAdReward = AdsSpRecordUtil.getVideoAdReward();
        if (!TextUtils.isEmpty(videoAdReward) && !"0".equals(videoAdReward)) {
            persistAdParams();
        }
    }

    /**
     * 上报激励结果
     *
     * @param videoName value
     * @param type 1 已记录激励;2 仅记录激励状态
     */
    private static void reportAdGameReward(String videoName, String type, HashMap<String, Object> adParams) {
        // Copies seven stored ad fields under the event's own key names. They are left out when no
        // params are stored.
        final HashMap<String, Object> params = new HashMap<>(11);
        params.put("video_name", videoName);
        params.put("type", type);

        if (adParams != null) {
            params.put("adzcode", adParams.get("expectAdzCode"));
            params.put("setid", adParams.get("setId"));
            params.put("flowgroupid", adParams.get("flowGroupId"));
            params.put("rotaid", adParams.get("rotaId"));
            params.put("platid", adParams.get("platformId"));
            params.put("pplatid", adParams.get("pPlatId"));
            params.put("special_adzcode", adParams.get("realAdzCode"));
        }

        AdEventReporter2.getInstance().trackEvent("ad_game_reward", params, 1);
    }

    /**
     * Works on a copy, drops both adz codes and sends upType 27 with error_code "1". Without
     * stored params, only adzId "1" goes with them.
     */
    private static void reportAdTerminate(HashMap<String, Object> opInfoParams) {
        HashMap<String, Object> params;
        if (opInfoParams != null) {
            params = new HashMap<>(opInfoParams);
        } else {
            params = new HashMap<>(3);
            params.put("adzId", String.valueOf(1));
        }

        params.remove("realAdzCode");
        params.remove("expectAdzCode");
        params.put("upType", 27);
        params.put("error_code", String.valueOf(1));
        AdEventReporter2.getInstance().sendAdEvent(params);
    }

    public static void saveVideoRewardStatus() {
        AdsSpRecordUtil.saveVideoRewardStatus();
        persistAdParams();
    }

    /**
     * 记录激励返回
     */
    public static void recordVideoAdReward(boolean persist) {
        // With persist false the stored params are cleared, so a later report carries none from an
        // earlier ad.
        AdsSpRecordUtil.recordVideoAdReward();
        if (persist) {
            persistAdParams();
        } else {
            AdsSpRecordUtil.clearVideoRewardAdParams();
        }
    }
}
