/*
 * Acts as one listener for ad callbacks, shows ads through a price-compared code, and forwards
 * each event to one of three game listeners chosen by ad code. When the ad actually served has a
 * different code from the one the game asked for, handleTryShowSuccess stores the requested code
 * in mSharePlaceValue. resolveExpectAdzCode then maps later show, click, reward and close events
 * back to that code, and onCloseAd clears it. Load and load-failure events are also fanned out to
 * the other codes of the shared cache pool. A main-thread countdown started on video shows records
 * a video reward when it expires, and it pauses while the app is in the background.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdResourceMonitor;
import com.jh.utils.AdsSensitivityManager;
import com.jh.utils.AdsSpRecordUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ExceptionDisplayHelper;
import com.jh.utils.VideoRewardHelper;

import java.util.HashSet;

/**
 * 展示广告辅助工具
 * 包含共用缓冲池的回调分发与探价价格设置
 * 以及视频播放时间的记录
 */
public class ShowAdsManager implements DAUInterstitialVideoListener {

    private final String TAG = "DAUShowAdsManager ";
    /**
     * All timer posts go to the main looper, so the countdown task and the refresh posted in
     * onShowAd run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Code the game requested when a different code was served. Empty means events keep their own
     * converted code. Cleared when a show starts and on close.
     */
    private String mSharePlaceValue = "";
    /**
     * Set once handleTryShowSuccess has applied a price; reset in onCloseAd.
     */
    private volatile boolean isCalculatedPrice = false;
    /**
     * Game listeners picked by getListenerByAdzCode: VIDEO, the INTERSTITAL family and VIDEO3 in
     * that order. Any of them may be null until its setter runs.
     */
    private DAUInterstitialVideoListener videoListener;
    private DAUInterstitialVideoListener interstitialvls;
    private DAUInterstitialVideoListener customVideoListener;
    /**
     * Milliseconds still to run on the countdown. Reduced on pause and zeroed when the countdown
     * stops or ends.
     */
    private long videoPlayTimeLeft;
    /**
     * True from startVideoPlayTimer until the countdown ends or is stopped. It stays true across a
     * pause so resume can repost the task.
     */
    private volatile boolean isVideoPlayTimerStart = false;
    /**
     * elapsedRealtime at the last start or resume, used to measure how much of videoPlayTimeLeft
     * has passed.
     */
    private long timelineFormStartedTimer;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static ShowAdsManager instance;

    /**
     * Registers for foreground and background changes. Without the pause, time spent in the
     * background would count toward the reward countdown.
     */
    private ShowAdsManager() {
        AppLifecycleHub.from(AppContextProvider.getContext()).addCallback(new AppLifecycleCallback() {
            @Override
            public void onAppEnterForeground() {
                resumeVideoPlayTimer();
            }

            @Override
            public void onAppEnterBackground() {
                pauseVideoPlayTimer();
            }
        });
    }

    public static ShowAdsManager getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads that
        // both saw null from each building an instance and registering a second lifecycle
        // callback.
        if (instance == null) {
            synchronized (ShowAdsManager.class) {
                if (instance == null) {
                    instance = new ShowAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs when the countdown expires without being paused or stopped. It clears the timer state
     * first, so a later onVideoRewarded sees isVideoPlayTimerStart false and does not record the
     * reward a second time.
     */
    private Runnable videoPlayTimerTask = new Runnable() {

        @Override
        public void run() {
            isVideoPlayTimerStart = false;
            videoPlayTimeLeft = 0;
            VideoRewardHelper.recordVideoAdReward();
            DAULogger.LogDByDebug("ShowAds  VideoPlayTimerTask CountDown Over");
        }
    };

    private void startVideoPlayTimer() {
        if (mHandler != null) {
            // Removing any pending task first keeps a single countdown alive if a second show
            // starts before the first one ended.
            mHandler.removeCallbacks(videoPlayTimerTask);
            // Reads the countdown length in seconds from online config with 45 as the fallback.
            // Zero or negative values are also replaced by 45, so a setting of 30 gives 30000 ms
            // and -5 gives 45000 ms.
            long rewardTime = PriceFormatter.parseLong(OnlineConfig.getOnlineConfigParams("online_ad_game_reward"),45);
            // 默认播放时间 ：45s
            if(rewardTime <= 0){
                rewardTime = 45;
            }
            videoPlayTimeLeft = rewardTime*1000;
            isVideoPlayTimerStart = true;
            timelineFormStartedTimer = SystemClock.elapsedRealtime();
            DAULogger.LogDByDebug("ShowAds  startVideoPlayTimerTask videoPlayTimeLeft "+videoPlayTimeLeft);
            mHandler.postDelayed(videoPlayTimerTask, videoPlayTimeLeft);
        }
    }

    private void pauseVideoPlayTimer() {
        if (isVideoPlayTimerStart && mHandler != null) {
            // Banks the elapsed time before removing the task. The flag stays true so
            // resumeVideoPlayTimer can repost the rest.
            updateVideoPlayTimeLeft();
            mHandler.removeCallbacks(videoPlayTimerTask);
            DAULogger.LogDByDebug("ShowAds  pauseVideoPlayTimer");
        }
    }

    private void resumeVideoPlayTimer() {
        // Reposts only the remaining time and restarts the measurement point. If the pause left
        // videoPlayTimeLeft at 0, no task is posted.
        if (isVideoPlayTimerStart && videoPlayTimeLeft > 0 && mHandler != null) {
            timelineFormStartedTimer = SystemClock.elapsedRealtime();
            mHandler.postDelayed(videoPlayTimerTask, videoPlayTimeLeft);
            DAULogger.LogDByDebug("ShowAds  resumeVideoPlayTimer videoPlayTimeLeft "+videoPlayTimeLeft);
        }
    }

    private void stopVideoPlayTimer() {
        // Cancels any pending countdown, then zeroes the state even when no timer was running, so
        // a later resume does nothing.
        if (isVideoPlayTimerStart && mHandler != null) {
            mHandler.removeCallbacks(videoPlayTimerTask);
            DAULogger.LogDByDebug("ShowAds  stopVideoPlayTimerTask");
        }
        isVideoPlayTimerStart = false;
        videoPlayTimeLeft = 0;
    }

    private void updateVideoPlayTimeLeft() {
        // Subtracts the time since the last start or resume and clamps at 0. For example, 45000 ms
        // left and a pause 12000 ms after start leaves 33000 ms, while a 50000 ms gap leaves 0.
        long elapsedRealtimeGap = SystemClock.elapsedRealtime() - timelineFormStartedTimer;
        videoPlayTimeLeft = videoPlayTimeLeft - elapsedRealtimeGap;
        if (videoPlayTimeLeft < 0) {
            videoPlayTimeLeft = 0;
        }
    }


    public boolean isVideoToInterstitialShare(String realAdzCode, String expectShowAdzCode) {
        // True when a video code served an interstitial request: both codes are non-empty and
        // different, the real one contains VIDEO and the expected one contains INTERSTITAL.
        // Because contains is used, VIDEO3 serving INTERSTITAL4 also matches; equal codes never
        // do.
        return !TextUtils.isEmpty(realAdzCode) &&
                !TextUtils.isEmpty(expectShowAdzCode) &&
                !TextUtils.equals(realAdzCode, expectShowAdzCode) &&
                realAdzCode.contains("VIDEO") && expectShowAdzCode.contains("INTERSTITAL");
    }

    public boolean bothContainAdzType(String realAdzCode, String expectShowAdzCode, String adzType) {
        // Unlike the share checks, this allows equal codes. For example, VIDEO and VIDEO with type
        // VIDEO gives true, as does VIDEO3 with VIDEO; an empty code gives false.
        return !TextUtils.isEmpty(realAdzCode) &&
                !TextUtils.isEmpty(expectShowAdzCode) &&
                realAdzCode.contains(adzType) && expectShowAdzCode.contains(adzType);
    }

    public boolean isInterstitialToVideoShare(String realAdzCode, String expectShowAdzCode) {
        // Mirror of isVideoToInterstitialShare: an interstitial code served a video request, so
        // INTERSTITAL for VIDEO gives true.
        return !TextUtils.isEmpty(realAdzCode) &&
                !TextUtils.isEmpty(expectShowAdzCode) &&
                !TextUtils.equals(realAdzCode, expectShowAdzCode) &&
                realAdzCode.contains("INTERSTITAL") && expectShowAdzCode.contains("VIDEO");
    }

    public void setVideoListener(DAUInterstitialVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setInterstitialvls(DAUInterstitialVideoListener interstitialvls) {
        this.interstitialvls = interstitialvls;
    }

    public void setCustomVideoListener(DAUInterstitialVideoListener customVideoListener) {
        this.customVideoListener = customVideoListener;
    }

    private DAUInterstitialVideoListener getListenerByAdzCode(String adzCode) {
        // Exact match only: codes outside the five listed, or empty ones, get null, and the
        // callers' null checks then drop the event.
        if (TextUtils.isEmpty(adzCode)) {
            return null;
        }
        switch (adzCode) {
            case "VIDEO":
                return videoListener;
            case "INTERSTITAL":
            case "INTERSTITAL4":
            case "INTERSTITAL5":
                return interstitialvls;
            case "VIDEO3":
                return customVideoListener;
            default:
                return null;
        }
    }


    private void realShowAd(String adzCode, DAUInterstitialVideoListener.DAUTryShowListener showListener) {
        // The switch uses the converted code to choose the show call, but the interstitial and
        // video calls still receive the original adzCode. Unknown codes only log, and the show
        // listener is never called.
        String convertAdzCode = convertShareAdzCode(adzCode);
        DAULogger.LogDByDebug(TAG + " realShowAds show adzCode " + adzCode + " convertAdzCode " + convertAdzCode);
        switch (convertAdzCode) {
            case "INTERSTITAL":
                DAUAdzManager.getInstance().showInterstitial(adzCode, showListener);
                break;
            case "INTERSTITAL4":
                DAUAdzManager.getInstance().showInterstitial4(showListener);
                break;
            case "INTERSTITAL5":
                DAUAdzManager.getInstance().showGamePlayInterstitial(showListener);
                break;
            case "VIDEO":
                DAUAdzManager.getInstance().showVideo(adzCode, showListener);
                break;
            case "VIDEO3":
                DAUAdzManager.getInstance().showCustomVideo(showListener);
                break;
            default:
                DAULogger.LogDByDebug(TAG + " realShowAds no adzCode " + adzCode);
                break;
        }
    }


    public String resolveExpectAdzCode(String adzCode) {
        // Maps a callback code to the code the game asked for. With no stored share value it
        // returns the converted code. Otherwise any converted code containing INTERSTITAL or VIDEO
        // is replaced by the stored value, so INTERSTITAL becomes VIDEO while mSharePlaceValue is
        // VIDEO; other codes pass through.
        String convertAdzCode = convertShareAdzCode(adzCode);
        if (TextUtils.isEmpty(mSharePlaceValue)) {
            return convertAdzCode;
        }
        if (!TextUtils.isEmpty(convertAdzCode)
                && (convertAdzCode.contains("INTERSTITAL") || convertAdzCode.contains("VIDEO"))) {
            return mSharePlaceValue;
        }
        return convertAdzCode;
    }

    public boolean isCalculatedPrice() {
        return isCalculatedPrice;
    }

    public DAUInterstitialVideoListener asListener() {
        // Returns this instance typed as the listener interface, for registering it where a
        // listener is needed.
        return this;
    }

    public boolean isVideoPlayTimerStart() {
        return isVideoPlayTimerStart;
    }

    @Override
    public void onAdLoad(String adzCode) {
        // The pool is fetched for the raw code, but the caller's own listener is notified under
        // the converted code before the null check. It therefore hears the load even when no pool
        // exists.
        HashSet<String> shares = DAUAdzManager.getInstance().getIntVideoShareCachePools(adzCode);
        String realAdzCode = convertShareAdzCode(adzCode);
        DAUInterstitialVideoListener listener = getListenerByAdzCode(realAdzCode);
        if (listener != null) {
            listener.onAdLoad(realAdzCode);
        }
        DAULogger.LogDByDebug(TAG + " onAdLoad realAdzCode " + realAdzCode + " hashSet " + shares);
        if (shares == null) {
            return;
        }
        // For a VIDEO load with a pool of VIDEO, INTERSTITAL and INTERSTITAL4: VIDEO is skipped,
        // INTERSTITAL is notified only if currentSceneCanVideoAllToIn1(0) is true, and
        // INTERSTITAL4 is notified without any scene check.
        for (String shareValue : shares) {
            // Skips the code already notified above so no listener hears the load twice.
            if (TextUtils.isEmpty(shareValue) || TextUtils.equals(shareValue, realAdzCode)) {
                continue;
            }
            DAUInterstitialVideoListener listenerShare = getListenerByAdzCode(shareValue);
            // 共用缓冲池：视频与插屏互相顶上时需要判断当前场景是否允许
            if (TextUtils.equals(shareValue, "INTERSTITAL") && realAdzCode.contains("VIDEO")) {
                if (DAUAdzManager.getInstance().currentSceneCanVideoAllToIn1(0) && listenerShare != null) {
                    listenerShare.onAdLoad(shareValue);
                }
            } else if (TextUtils.equals(shareValue, "VIDEO") && realAdzCode.contains("INTERSTITAL")) {
                if (DAUAdzManager.getInstance().currentSceneCanIntAllToVideo1() && listenerShare != null) {
                    listenerShare.onAdLoad(shareValue);
                }
            } else {
                if (listenerShare != null) {
                    listenerShare.onAdLoad(shareValue);
                }
            }
        }
    }

    @Override
    public void onAdLoadFailed(String adzCode, String msg) {
        // Same fan-out and scene checks as onAdLoad, passing the failure message on. Keep both
        // methods in step when changing the pool rules.
        HashSet<String> shares = DAUAdzManager.getInstance().getIntVideoShareCachePools(adzCode);
        String realAdzCode = convertShareAdzCode(adzCode);
        DAUInterstitialVideoListener listener = getListenerByAdzCode(realAdzCode);
        if (listener != null) {
            listener.onAdLoadFailed(realAdzCode, msg);
        }
        DAULogger.LogDByDebug(TAG + " onAdLoadFailed realAdzCode " + realAdzCode + " hashSet " + shares);
        if (shares == null) {
            return;
        }
        for (String shareValue : shares) {
            if (TextUtils.isEmpty(shareValue) || TextUtils.equals(shareValue, realAdzCode)) {
                continue;
            }
            DAUInterstitialVideoListener listenerShare = getListenerByAdzCode(shareValue);
            if (TextUtils.equals(shareValue, "INTERSTITAL") && realAdzCode.contains("VIDEO")) {
                if (DAUAdzManager.getInstance().currentSceneCanVideoAllToIn1(0) && listenerShare != null) {
                    listenerShare.onAdLoadFailed(shareValue, msg);
                }
            } else if (TextUtils.equals(shareValue, "VIDEO") && realAdzCode.contains("INTERSTITAL")) {
                if (DAUAdzManager.getInstance().currentSceneCanIntAllToVideo1() && listenerShare != null) {
                    listenerShare.onAdLoadFailed(shareValue, msg);
                }
            } else {
                if (listenerShare != null) {
                    listenerShare.onAdLoadFailed(shareValue, msg);
                }
            }
        }
    }

    @Override
    public void onClickAd(String adzCode) {
        // Counts the click in ExceptionDisplayHelper before dispatch. The click is then reported
        // under the requested code, so a video serving an interstitial request reaches the
        // interstitial listener.
        ExceptionDisplayHelper.getInstance().increaseCount();
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        AdsSensitivityManager.getInstance().onInsertResolved(expectShowAdzCode);
        DAUInterstitialVideoListener listener = getListenerByAdzCode(expectShowAdzCode);
        if (listener != null) {
            listener.onClickAd(expectShowAdzCode);
        }
        DAULogger.LogDByDebug(TAG + " onClickAd adzCode " + adzCode + " expectAdzCode " + expectShowAdzCode);
    }

    @Override
    public void onCloseAd(String adzCode) {
        // Monitors started in handleTryShowSuccess are stopped first on every close, including the
        // one raised from handleTryShowFailed.
        AdResourceMonitor.getInstance().stopMonitor();
        ExceptionDisplayHelper.getInstance().stopMonitor();
        // Must be resolved before setSharedCacheValue("") at the end. Clearing earlier would make
        // every step below see the served code instead of the requested one.
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        AdsSensitivityManager.getInstance().onInsertResolved(expectShowAdzCode);
        // The game's interstitial interval runs from this close, whatever served it.
        if (!TextUtils.isEmpty(expectShowAdzCode) && expectShowAdzCode.contains("INTERSTITAL")) {
            DAUAdzManager.getInstance().setIntersClose("", expectShowAdzCode);
        }
        // An interstitial that filled a video request gets completion and reward raised here.
        // Those calls reach the video listener because mSharePlaceValue is still set, and their
        // VIDEO type check fails, so the timer is untouched.
        if (isInterstitialToVideoShare(adzCode, expectShowAdzCode)) {
            onVideoCompleted(adzCode);
            onVideoRewarded(adzCode, "");
            VideoRewardHelper.recordVideoAdClose();
        }

        // Video served as video: records the close and cancels the countdown, so closing before it
        // expires records no timer reward.
        if(bothContainAdzType(adzCode, expectShowAdzCode, "VIDEO")){
            VideoRewardHelper.recordVideoAdClose();
            stopVideoPlayTimer();
        }

        DAUInterstitialVideoListener listener = getListenerByAdzCode(expectShowAdzCode);
        if (listener != null) {
            listener.onCloseAd(expectShowAdzCode);
        }

        // Reload requests by case. Real INTERSTITAL for expected VIDEO takes this first branch and
        // requests for both codes. The same INTERSTITAL or VIDEO code requests once. A video code
        // that filled an interstitial request reloads only the video code.
        if (!isVideoToInterstitialShare(adzCode, expectShowAdzCode) &&
                !TextUtils.isEmpty(adzCode) && !TextUtils.isEmpty(expectShowAdzCode)
                && !TextUtils.equals(adzCode, expectShowAdzCode)) {
            DAULogger.LogDByDebug(TAG + " 共用缓冲池，额外发起一次探价 realAdzCode " + adzCode + " expectAdzCode " + expectShowAdzCode);
            DAUAdzManager.getInstance().onAdCloseRequest(expectShowAdzCode);
            DAUAdzManager.getInstance().onIntVideoShareCloseRequest(expectShowAdzCode, adzCode);
            DAUAdzManager.getInstance().onIntVideoShareCloseRequest(adzCode, adzCode);
        } else if (TextUtils.equals(expectShowAdzCode, "INTERSTITAL") && TextUtils.equals(adzCode, "INTERSTITAL")) {
            DAUAdzManager.getInstance().onIntVideoShareCloseRequest(expectShowAdzCode, adzCode);
        } else if (TextUtils.equals(expectShowAdzCode, "VIDEO") && TextUtils.equals(adzCode, "VIDEO")) {
            DAUAdzManager.getInstance().onIntVideoShareCloseRequest(expectShowAdzCode, adzCode);
        } else if (isVideoToInterstitialShare(adzCode, expectShowAdzCode)) {
            DAULogger.LogDByDebug(TAG + " 共用缓冲池 视频当插屏 视频8发起重请求 realAdzCode " + adzCode);
            DAUAdzManager.getInstance().onIntVideoShareCloseRequest(adzCode, adzCode);
        }
        // Clearing here ends the mapping for this show, so later callbacks use their own converted
        // codes.
        setSharedCacheValue("");
        isCalculatedPrice = false;
        DAULogger.LogDByDebug(TAG + " onCloseAd realAdzCode " + adzCode + " expectAdzCode " + expectShowAdzCode);
    }

    @Override
    public void onShowAd(String adzCode) {
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        // Reports back for any interstitial request, whichever code served it.
        if (!TextUtils.isEmpty(expectShowAdzCode) && expectShowAdzCode.contains("INTERSTITAL")) {
            DAUAdzManager.getInstance().reportGameAdsBack(expectShowAdzCode);
        }

        if (isInterstitialToVideoShare(adzCode, expectShowAdzCode)) {
            VideoRewardHelper.recordVideoAdReward(false);
            // Posted to the main looper rather than run inline, so the refresh runs after the
            // reward record above, once the current main-thread message finishes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    VideoRewardHelper.refreshAdParamsIfVideoRewardRecorded();
                }
            });
        }
        
        // Only a video code serving a video request starts the countdown; an interstitial filling
        // a video request does not.
        if(bothContainAdzType(adzCode, expectShowAdzCode, "VIDEO")){
            startVideoPlayTimer();
        }
        // Counts every show whose requested code is exactly VIDEO, including one filled by an
        // interstitial. VIDEO3 is not counted.
        if (TextUtils.equals(expectShowAdzCode, "VIDEO")) {
            AdsSpRecordUtil.addVideo1ShowCount();
        }
        
        DAUInterstitialVideoListener listener = getListenerByAdzCode(expectShowAdzCode);
        if (listener != null) {
            listener.onShowAd(expectShowAdzCode);
        }
        DAULogger.LogDByDebug(TAG + " onShowAd adzCode " + adzCode + " expectAdzCode " + expectShowAdzCode);
    }

    @Override
    public void onVideoCompleted(String adzCode) {
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        DAUInterstitialVideoListener listener = getListenerByAdzCode(expectShowAdzCode);
        if (listener != null) {
            listener.onVideoCompleted(expectShowAdzCode);
        }
        DAULogger.LogDByDebug(TAG + " onVideoCompleted realAdzCode " + adzCode + " expectAdzCode " + expectShowAdzCode);
    }

    @Override
    public void onVideoRewarded(String adzCode, String rewardInfo) {
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        DAUInterstitialVideoListener listener = getListenerByAdzCode(expectShowAdzCode);
        if (listener != null) {
            listener.onVideoRewarded(expectShowAdzCode, rewardInfo);
        }
        if(bothContainAdzType(adzCode, expectShowAdzCode, "VIDEO")){
            // The timer flag decides whether this reward is recorded. If the countdown already
            // fired, it recorded the reward and cleared the flag, so these two paths record it at
            // most once per show.
            if(isVideoPlayTimerStart){
                VideoRewardHelper.recordVideoAdReward();
            }
            stopVideoPlayTimer();
        }

        DAULogger.LogDByDebug(TAG + " onVideoRewarded realAdzCode " + adzCode + " expectAdzCode " + expectShowAdzCode);
    }

    public boolean isInterstitialToVideoPair(String adzCode) {
        // Uses the current mSharePlaceValue, so the answer changes once onCloseAd clears it.
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        return isInterstitialToVideoShare(adzCode, expectShowAdzCode);
    }

    public boolean isVideoToInterstitialPair(String adzCode) {
        String expectShowAdzCode = resolveExpectAdzCode(adzCode);
        return isVideoToInterstitialShare(adzCode, expectShowAdzCode);
    }

    public String convertShareAdzCode(String adzCode) {
        // All conversion goes through convertShare8AdzCode, so every method here maps codes the
        // same way.
        return DAUAdzManager.getInstance().convertShare8AdzCode(adzCode);
    }

    private void logDebug(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    private void setSharedCacheValue(String value) {
        mSharePlaceValue = value;
    }

    public void showComparedAd(String adzCode) {
        // Clears any stored requested code first so a mapping from an earlier show cannot leak
        // into this one.
        setSharedCacheValue("");
        DAUAdzManager.getInstance().reportGameAdsRequest(adzCode);
        // The manager picks the code to actually show, which may differ from adzCode. Both
        // callbacks keep the original adzCode as the requested code.
        String showAdzCode = DAUAdzManager.getInstance().getShowComparePriceAdzCode(adzCode);
        realShowAd(showAdzCode, new DAUInterstitialVideoListener.DAUTryShowListener() {
            @Override
            public void onTryShowSuccess(String realAdzCode, double price, int refreshLimit, String showId) {
                handleTryShowSuccess(adzCode, realAdzCode, price, refreshLimit, showId);
            }

            @Override
            public void onTryShowFailed(String realAdzCode, String msg) {
                handleTryShowFailed(adzCode, realAdzCode, msg);
            }
        });
    }

    private void handleTryShowSuccess(String expectShowAdzCode, String realAdzCode, double price, int refreshLimit, String showId) {
        // Sensitivity and resource monitors start on every successful show, before the price work.
        // onCloseAd stops the resource monitor.
        AdsSensitivityManager.getInstance().onInsertShow(expectShowAdzCode);
        AdResourceMonitor.getInstance().startMonitor(AppContextProvider.getContext(),refreshLimit, realAdzCode, showId);

        logDebug(" onTryShowSuccess realAdzCode " + realAdzCode + " expectShowAdzCode " + expectShowAdzCode + " price " + price);
        DAUAdzBaseConfig adzBean = DAUAdzManager.getInstance().getAdsConfig(realAdzCode);
        if (adzBean != null) {
            // The reward listener resolves the code when the reward fires, using whatever share
            // value is stored at that moment.
            ExceptionDisplayHelper.getInstance().startMonitor(adzBean.customParams, realAdzCode, expectShowAdzCode, new ExceptionDisplayHelper.OnRewardListener() {
                @Override
                public void onReward(String realAdzCode) {
                    final String expectAdzCode = resolveExpectAdzCode(realAdzCode);
                    DAUInterstitialVideoListener listener = getListenerByAdzCode(expectAdzCode);
                    if(listener != null){
                        listener.onVideoRewarded(expectAdzCode, "");
                    }
                }
            });
        }
        // With no served code, the mapping is cleared and isCalculatedPrice is left unchanged.
        if (TextUtils.isEmpty(realAdzCode)) {
            setSharedCacheValue("");
            return;
        }
        // Stores the requested code only when a different code served it. Real VIDEO for requested
        // INTERSTITAL stores INTERSTITAL; equal codes store empty.
        setSharedCacheValue(!TextUtils.equals(realAdzCode, expectShowAdzCode) ? expectShowAdzCode : "");
        // Price updates follow the same cases as the reload requests in onCloseAd. Different codes
        // update the requested code's exploratory price and reset both codes. Equal INTERSTITAL or
        // VIDEO codes reset once. A video filling an interstitial request resets only the video
        // code.
        if (!TextUtils.equals(realAdzCode, expectShowAdzCode) &&
                !isVideoToInterstitialShare(realAdzCode, expectShowAdzCode)) {
            logDebug(" 共用缓冲池 更新探价价格：price " + price + " realAdzCode " + realAdzCode + " expectShowAdzCode " + expectShowAdzCode);
            DAUAdzManager.getInstance().upDateIntVideoExploratoryPrice(expectShowAdzCode, price);
            DAUAdzManager.getInstance().resetIntVideoShareExploratoryPrice(expectShowAdzCode, realAdzCode, price);
            DAUAdzManager.getInstance().resetIntVideoShareExploratoryPrice(realAdzCode, realAdzCode, price);
        } else if (TextUtils.equals(expectShowAdzCode, "INTERSTITAL") && TextUtils.equals(realAdzCode, "INTERSTITAL")) {
            DAUAdzManager.getInstance().resetIntVideoShareExploratoryPrice(expectShowAdzCode, realAdzCode, price);
        } else if (TextUtils.equals(expectShowAdzCode, "VIDEO") && TextUtils.equals(realAdzCode, "VIDEO")) {
            DAUAdzManager.getInstance().resetIntVideoShareExploratoryPrice(expectShowAdzCode, realAdzCode, price);
        } else if (isVideoToInterstitialShare(realAdzCode, expectShowAdzCode)) {
            DAUAdzManager.getInstance().resetIntVideoShareExploratoryPrice(realAdzCode, realAdzCode, price);
        }
        // Set after any branch, including when none of them matched.
        this.isCalculatedPrice = true;
    }

    private void handleTryShowFailed(String expectShowAdzCode, String realAdzCode, String msg) {
        logDebug(" onTryShowFailed realAdzCode " + realAdzCode + " errorReason " + msg + " expectShowAdzCode " + expectShowAdzCode);
        DAUAdzManager.getInstance().checkVideoButtonStatus();
        // Routes the failure through the close path. With mSharePlaceValue still empty from
        // showComparedAd, the code resolves to its converted form, and the game listener gets
        // onCloseAd for it.
        onCloseAd(expectShowAdzCode);
    }
}
