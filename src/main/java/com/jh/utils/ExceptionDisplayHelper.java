/*
 * Watches an ad while it is shown and acts once a display-time limit has passed and a click limit
 * has been reached. It then reports the event and may close the ad's activity and grant the
 * reward. startMonitor reads the limits and an allow-list from a config map and arms a main-thread
 * countdown, and increaseCount counts clicks. Whichever condition is met last triggers
 * onFinish(true). App background and foreground events pause and resume the countdown, carrying
 * the remaining time and summing shown time in adPlayTime. setReportParam must be called after
 * startMonitor, or no events are sent.
 */
package com.jh.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AdEventReporter;
import app.util.AdEventReporter2;
import app.util.AdQualityStore;
import app.util.AppContextProvider;
import app.util.AppLifecycleCallback;
import app.util.AppLifecycleHub;
import app.util.PriceFormatter;

import com.common.common.act.v2.ActDelegate;

import java.util.HashMap;
import java.util.Locale;

/**
 * 异常展示处理类
 */

public class ExceptionDisplayHelper {

    private static final String TAG = "ExceptionDisplayHelper";
    private static volatile ExceptionDisplayHelper instance;

    /**
     * Clicks counted since the current monitor started.
     */
    private int mCount = 0;
    private int mMaxCount = 0;
    /**
     * Milliseconds the ad was in the foreground, added at each pause and at a successful finish;
     * it is reported in seconds.
     */
    private long adPlayTime;
    private String mRealAdzCode;
    private String mExpectAdzCode;
    private String mAdsAllow;
    private long mMaxDuration;
    private boolean mIsStarted = false;
    /**
     * Start of the current foreground stretch; it is reset on start and on resume.
     */
    private long mStartTime = 0;
    /**
     * Countdown time left, in milliseconds. It becomes 0 when the countdown fires, which lets
     * increaseCount finish on a later click.
     */
    private long mRemainingTime = 0;
    private boolean mIsPaused = false;
    private HashMap<String, Object> reportParam;
    private OnRewardListener mOnRewardListener;
    /**
     * Bound to the main looper, so the countdown runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountdownRunnable;

    private ExceptionDisplayHelper() {
        // This runs only in the singleton constructor, so the callback is registered once. Going
        // to the background pauses the countdown and coming back resumes it.
        AppLifecycleCallback appLifecycleCallback = new AppLifecycleCallback() {
            @Override
            public void onAppEnterForeground() {
                resumeCountdown();
            }

            @Override
            public void onAppEnterBackground() {
                pauseCountdown();
            }
        };
        AppLifecycleHub.from(AppContextProvider.getContext()).addCallback(appLifecycleCallback);
    }


    public static ExceptionDisplayHelper getInstance() {
        if (instance == null) {
            synchronized (ExceptionDisplayHelper.class) {
                if (instance == null) {
                    instance = new ExceptionDisplayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化监控参数
     *
     * @param maxTimeSeconds 最大显示时长（秒）
     */
    private void initMonitor(String realAdzCode, String expectAdzcode, OnRewardListener listener, int maxCount, double maxTimeSeconds) {
        // Resets all per-ad state, so a new monitor does not inherit clicks, time or report params
        // from the previous ad.
        mRealAdzCode = realAdzCode;
        mExpectAdzCode = expectAdzcode;
        mOnRewardListener = listener;
        mCount = 0;
        adPlayTime = 0;
        mMaxCount = maxCount;
        // The cast happens before the multiply, so fractional seconds are dropped: 80.7 becomes
        // 80000 ms.
        mMaxDuration = (long) maxTimeSeconds * 1000;
        mIsStarted = true;
        mRemainingTime = mMaxDuration;
        reportParam = null;
    }

    public void startMonitor(HashMap<String, String> config, String realAdzCode, String expectAdzcode, OnRewardListener listener) {
        log("startMonitor called");
        // Without a config map, nothing starts.
        if (config == null) {
            return;
        }
        // The defaults are 80 seconds and 10 clicks. They are used when a key is missing, are
        // passed to PriceFormatter as fallbacks, and replace negative parsed values.
        double maxDisplayTimeSeconds = 80;
        String maxDisplayTime = config.get("ads_display_monitor");
        if (maxDisplayTime != null) {
            maxDisplayTimeSeconds = PriceFormatter.parseDouble(maxDisplayTime,80);
            if (maxDisplayTimeSeconds < 0) {
                maxDisplayTimeSeconds = 80;
            }
        }
        int maxClickCount = 10;
        String maxClickCountStr = config.get("ad_click_monitor");
        if (maxClickCountStr != null) {
            maxClickCount = PriceFormatter.parseInt(maxClickCountStr,10);
            if (maxClickCount < 0) {
                maxClickCount = 10;
            }
        }
        // A comma-separated list of ad kinds whose activity may be closed. It is read before the
        // early return, so it is updated even when no monitor starts.
        mAdsAllow = config.get("terminate_ads_allowed");
        // This is reached only when both values are exactly zero, since negatives were reset
        // above.
        if (maxClickCount <= 0 && maxDisplayTimeSeconds <= 0) {
            return;
        }
        initMonitor(realAdzCode, expectAdzcode, listener, maxClickCount, maxDisplayTimeSeconds);
        startTimer();
    }

    public void setReportParam(HashMap<String, Object> reportParam) {
        // Ignored unless a monitor is running, so it has to follow startMonitor.
        if (mIsStarted) {
            this.reportParam = reportParam;
        }
    }

    /**
     * Returns a new map, so callers may change it without touching reportParam.
     */
    public HashMap<String, Object> getReportParamWithAdzCode() {
        if (reportParam == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(reportParam);
        map.put("realAdzCode", mRealAdzCode);
        map.put("expectAdzCode", mExpectAdzCode);
        return map;
    }

    /**
     * Compares adsType with each list entry, both trimmed and lower-cased with Locale.US; for
     * example, mAdsAllow " Admob,max" allows "admob". An empty list or an empty type allows
     * nothing.
     */
    private boolean isAdsAllowed(String adsType) {
        if (!TextUtils.isEmpty(mAdsAllow) && !TextUtils.isEmpty(adsType)) {
            adsType = adsType.trim().toLowerCase(Locale.US);
            String[] typeArr = mAdsAllow.split(",");

            for (String item : typeArr) {
                if (adsType.equals(item.trim().toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 增加点击数量计数
     */
    public void increaseCount() {
        if (!mIsStarted) {
            return;
        }
        log("increaseCount mCount: " + mCount);
        mCount++;
        // Finishes here only if the countdown has already run out; otherwise the countdown
        // runnable finishes later. For example, with a 10-click limit, a tenth click before the 80
        // s are up waits for the timer.
        if (mCount >= mMaxCount && mRemainingTime <= 0) {
            onFinish(true);
        }
    }

    /**
     * 开始计时
     *
     * @param durationMillis 倒计时时长（毫秒）
     */
    private void startCountdown(long durationMillis) {
        // Skips when there is no time limit or no time left. Any pending runnable is cancelled so
        // that only one countdown is ever posted.
        if (mMaxDuration <= 0 || durationMillis <= 0) {
            return;
        }
        log("startCountdown durationMillis: " + durationMillis);
        if (mCountdownRunnable != null) {
            mHandler.removeCallbacks(mCountdownRunnable);
        }

        mCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                log("Countdown finished");
                // If the click limit is not reached yet, setting mRemainingTime to 0 below hands
                // the finish over to increaseCount.
                if (mCount >= mMaxCount) {
                    onFinish(true);
                }
                mRemainingTime = 0;
            }
        };

        mHandler.postDelayed(mCountdownRunnable, durationMillis);
    }

    private void startTimer() {
        log("start called with durationMillis: " + mMaxDuration + ", maxCount: " + mMaxCount);
        mStartTime = System.currentTimeMillis();
        startCountdown(mMaxDuration);
    }

    public void stopMonitor() {
        onFinish(false);
    }


    /**
     * Every call stops the monitor and cancels the countdown. Only a successful finish adds the
     * last stretch of play time and acts on the top activity, and only when that activity is still
     * live and is not the host activity.
     */
    private void onFinish(boolean isSuccess) {
        log("onFinish called");
        mIsStarted = false;
        mIsPaused = false;
        mHandler.removeCallbacks(mCountdownRunnable);
        if (isSuccess) {
            adPlayTime += (System.currentTimeMillis() - mStartTime);
            Activity adActivity = AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity();
            Activity mainActivity = ActDelegate.getInstance().getHostActivity();
            if (adActivity != null && !adActivity.isFinishing() && adActivity != mainActivity) {
                // The start events are sent whenever a foreign ad activity is on top, even if the
                // allow-list then keeps it open.
                reportTerminateStart(adActivity.getClass().getName());
                if (canExit(adActivity)) {
                    try {
                        forceExitActivity(adActivity);
                    } catch (Exception e) {
                        log("forceExitActivity error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Maps the activity type from ActivityManagerUtil to its allow-list token ("other", "admob",
     * "facebook" or "max"); activities of any other type are never closed.
     */
    private boolean canExit(Activity activity) {
        if (activity == null) {
            return false;
        }
        String className = activity.getClass().getName();
        ActivityManagerUtil.AdsActivityType type = ActivityManagerUtil.getInstance().getAdsActivityType(className);
        log("canExit called, topActivity: " + className + ", adsActivityType: " + type + ", mAdsAllow: " + mAdsAllow);
        switch (type) {
            case COMMON_AD_ACTIVITY:
                return isAdsAllowed("other");
            case ADMOB_AD_ACTIVITY:
                return isAdsAllowed("admob");
            case META_AD_ACTIVITY:
                return isAdsAllowed("facebook");
            case MAX_AD_ACTIVITY:
                return isAdsAllowed("max");
            default:
                return false;
        }
    }

    /**
     * Sends the action events and passes the real adzcode to the reward listener before finishing
     * the activity.
     */
    private void forceExitActivity(Activity activity) {
        log("forceExitActivity called");
        String activityClassName = activity.getClass().getName();
        reportTerminate(activityClassName);
        if (mOnRewardListener != null) {
            mOnRewardListener.onReward(mRealAdzCode);
        }
        activity.finish();
    }

    private void resumeCountdown() {
        if (!mIsStarted || !mIsPaused) {
            return;
        }
        // Resetting mStartTime makes the next pause measure only this stretch. With no time left,
        // it finishes at once if the clicks already reached the limit; otherwise it waits for
        // increaseCount.
        mIsPaused = false;
        mStartTime = System.currentTimeMillis();
        if (mRemainingTime <= 0) {
            if (mCount >= mMaxCount) {
                onFinish(true);
            }
            return;
        }
        log("resumeCountdown called");
        startCountdown(mRemainingTime);
    }

    private void pauseCountdown() {
        if (!mIsStarted || mIsPaused) {
            return;
        }
        if (mCountdownRunnable != null) {
            mHandler.removeCallbacks(mCountdownRunnable);
        }
        long currentTime = System.currentTimeMillis();
        // For example, with an 80000 ms limit and the app backgrounded 30000 ms after start, the
        // remaining time becomes 50000 and adPlayTime grows by 30000.
        long elapsed = currentTime - mStartTime;
        mRemainingTime = Math.max(0, mRemainingTime - elapsed);
        log("pauseCountdown called mRemainingTime: " + mRemainingTime);
        adPlayTime += elapsed;
        mIsPaused = true;
    }

    public interface OnRewardListener {
        void onReward(String mRealAdzCode);
    }

    private void reportTerminateStart(String activityClassName) {
        // Does nothing without report params. Otherwise it records the quality event, sends the
        // upType 27 event and the "start" terminate event, then tags the user segment.
        if (reportParam == null) {
            return;
        }
        log("reportTerminateStart called");
        recordAdQualityRule3Event();
        reportTerminateStartEvent();
        reportNewEvent(activityClassName, "start");
        UserSegmentHelper.addCustomUserType(1);
    }

    private void reportTerminateStartEvent() {
        HashMap<String, Object> params = new HashMap<>(reportParam);
        params.put("upType", 27);
        // Milliseconds are converted to seconds as a double, so 45500 ms gives 45.5.
        params.put("ads_display_time", adPlayTime / 1000d);
        params.put("ads_click_time", mCount);
        params.put("error_code", String.valueOf(3));
        AdEventReporter2.getInstance().sendAdEvent(params);
    }

    private void recordAdQualityRule3Event() {
        Object adzPlat = reportParam.get("adzPlat");
        // -1 is passed to PriceFormatter as the fallback when the value is missing or not numeric.
        int adzPlatId = PriceFormatter.parseInt(adzPlat, -1);
        Object adzType = reportParam.get("adzType");
        int adzTypInt = PriceFormatter.parseInt(adzType, -1);
        AdQualityStore adQualityStore = AdQualityStore.getInstance();
        adQualityStore.recordEventSafely(adzPlatId, adzTypInt, 3);
    }

    private void reportTerminate(String activityClassName) {
        // This is reached only from forceExitActivity, that is, only when the activity is actually
        // closed.
        if (reportParam == null) {
            return;
        }
        log("reportTerminate called");
        reportTerminateActionEvent();
        reportNewEvent(activityClassName, "action");
    }

    private void reportTerminateActionEvent() {
        HashMap<String, Object> params = new HashMap<>(reportParam);
        params.put("upType", 28);
        params.put("error_code", String.valueOf(3));
        AdEventReporter2.getInstance().sendAdEvent(params);
    }

    private void reportNewEvent(String activityClassName, String terminateType) {
        // Builds a new map instead of copying reportParam, renaming selected keys to the event's
        // lower-case names. adzcode carries the expected code and special_adzcode the real one.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ads_show_time", adPlayTime / 1000d);
        params.put("ads_click_cnt", mCount);
        params.put("adzcode", mExpectAdzCode);
        params.put("setid", reportParam.get("setId"));
        params.put("flowgroupid", reportParam.get("flowGroupId"));
        params.put("rotaid", reportParam.get("rotaId"));
        params.put("platid", reportParam.get("platformId"));
        params.put("pplatid", reportParam.get("pPlatId"));
        params.put("ad_class_name", activityClassName);
        params.put("creative_id_sdk", reportParam.get("creative_id_sdk"));
        params.put("special_adzcode", mRealAdzCode);
        params.put("status", terminateType);
        AdEventReporter.reportEvent("terminate_ad_activity", params, 1);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug("ExceptionDisplayHelper" + "-" + msg);
    }


}
