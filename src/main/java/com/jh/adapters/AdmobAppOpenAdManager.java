package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.AppLifecycleHub;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.config.DAUSplashConfig;
import com.jh.utils.DAULogger;

/**
 * The AdMob app-open ad behind the splash slots. It keeps the cold (SPLASH) and the hot (SPLASH2)
 * splash config, loads one hot splash ad at a time for the slot's AdMob unit (the second of two
 * configured ids, as the other AdMob slots do) and shows it over the activity the slot was set up
 * with (the app's top activity when set up with another context); after it closes, the next one
 * loads. The listener hears of every load result (onAdLoad, then success or failure) and of the
 * ad's show, click and close. A load that has no answer within the slot's
 * request timeout (reqOutTime seconds, when set) fails with "splash_time_out".
 */
public class AdmobAppOpenAdManager {
    private static volatile AdmobAppOpenAdManager instance;

    public DAUSplashConfig mSplashConfig;
    public DAUSplashConfig mHotSplashConfig;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AdRequest request;
    private AppOpenSplashListener adListener;
    private RevenueListener revenueListener;
    private AppOpenAd appOpenAd;
    private boolean requesting;
    private boolean showing;
    private int loadCount;

    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AdmobAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    private AdmobAppOpenAdManager() {
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public void initSplash(Context context, DAUSplashConfig config) {
        this.context = context;
        if (config.hotsplash == 1) {
            mHotSplashConfig = config;
        } else {
            mSplashConfig = config;
        }
    }

    public void setAdListener(AppOpenSplashListener listener) {
        adListener = listener;
    }

    public void setRevenueListener(RevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isRequestHotSplash() {
        return requesting;
    }

    /**
     * True while the app-open ad is on screen.
     */
    public boolean isPossiblyShowActivity() {
        return showing;
    }

    public void loadHotSplash(String unionIds) {
        DAUSplashConfig config = mHotSplashConfig;
        if (config == null || context == null || TextUtils.isEmpty(unionIds) || requesting || appOpenAd != null) {
            return;
        }
        String[] ids = unionIds.split(",");
        String pid = ids.length >= 2 ? ids[1] : ids.length == 1 ? ids[0] : "";
        requesting = true;
        final int load = ++loadCount;
        long timeout = (long) (config.reqOutTime * 1000);
        if (timeout > 0) {
            handler.postDelayed(() -> onLoadFailed(load, config, "splash_time_out"), timeout);
        }
        DAULogger.LogDByDebug("AdmobAppOpenAdManager loadHotSplash pid " + pid);
        AppOpenAd.load(context, pid, request != null ? request : new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        if (load != loadCount || !requesting) {
                            return;
                        }
                        requesting = false;
                        appOpenAd = ad;
                        ad.setOnPaidEventListener(adValue -> onPaid(adValue,
                                ad.getResponseInfo().getMediationAdapterClassName()));
                        AppOpenSplashListener listener = adListener;
                        if (listener != null) {
                            listener.onAdLoad(config, ad);
                            listener.onReceiveAdSuccess(config, ad);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        onLoadFailed(load, config, String.valueOf(error.getCode()));
                    }
                });
    }

    private void onLoadFailed(int load, DAUSplashConfig config, String errorCode) {
        if (load != loadCount || !requesting) {
            return;
        }
        requesting = false;
        AppOpenSplashListener listener = adListener;
        if (listener != null) {
            listener.onAdLoad(config, null);
            listener.onReceiveAdFailed(config, errorCode);
        }
    }

    private void onPaid(AdValue adValue, String loadName) {
        RevenueListener listener = revenueListener;
        if (listener != null) {
            listener.onPaidEvent(adValue, loadName);
        }
    }

    /**
     * Shows the loaded hot splash ad; false when none is loaded, one is on screen already or there
     * is no activity to show it over.
     */
    public boolean showHotSplash() {
        AppOpenAd ad = appOpenAd;
        DAUSplashConfig config = mHotSplashConfig;
        Activity activity = context instanceof Activity ? (Activity) context
                : context == null ? null : AppLifecycleHub.from(context).getTopActivity();
        if (ad == null || config == null || activity == null || showing) {
            return false;
        }
        appOpenAd = null;
        showing = true;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (adListener != null) {
                    adListener.onShowAd(config);
                }
            }

            @Override
            public void onAdClicked() {
                if (adListener != null) {
                    adListener.onClickAd(config);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                showing = false;
                if (adListener != null) {
                    adListener.onCloseAd(config);
                }
                loadHotSplash(config.adzUnionIdVals);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                DAULogger.LogDByDebug("AdmobAppOpenAdManager show failed " + error.getMessage());
                showing = false;
                loadHotSplash(config.adzUnionIdVals);
            }
        });
        ad.show(activity);
        return true;
    }

    public interface AppOpenSplashListener {
        /**
         * A load has its answer; ad is null when it failed.
         */
        void onAdLoad(DAUSplashConfig config, AppOpenAd ad);

        void onReceiveAdSuccess(DAUSplashConfig config, AppOpenAd ad);

        void onReceiveAdFailed(DAUSplashConfig config, String errorCode);

        void onShowAd(DAUSplashConfig config);

        void onClickAd(DAUSplashConfig config);

        void onCloseAd(DAUSplashConfig config);
    }

    public interface RevenueListener {
        void onPaidEvent(AdValue adValue, String loadName);
    }
}
