/*
 * Loads one Google Mobile Ads native ad and turns it into a banner view for the surrounding banner
 * framework. startRequestAd reads the placement id from the config and, once the SDK is
 * initialised, sends an AdLoader request. The loaded-ad listener checks that headline,
 * call-to-action and media content exist, binds them to a NativeAdView built in code, and renders
 * a NativeBannerView whose success callback caches the view and reports the load. startShowAd
 * later adds that cached view to the container on the UI thread, while the paid-event listener
 * reports the show and records the price returned by getSDKPrice. Clicks are reported once per
 * loaded ad, and onFinishClearCache destroys the native ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DisplayUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

public class AdmobNativeBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 110;
    private NativeAd mNativeAd;
    private String mPid;
    /**
     * Reset on each successful load so that onAdOpened and onAdClicked together report at most one
     * click per ad.
     */
    private boolean mHasBannerClick = false;
    /**
     * Price derived from the first paid event's micros; stays 0 until that event arrives.
     */
    private double ecpm=0;
    private NativeAdView nativeAdView;
    /**
     * Guards the show report; set to true on the first paid event and not cleared anywhere in this
     * class.
     */
    private volatile boolean isReportShow = false;
    /**
     * Set only when render succeeds; while it is null, startShowAd adds nothing.
     */
    private NativeBannerView cacheBannerView;
    private NativeBannerView nativeBannerView;

    public AdmobNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig DAUBannerConfig
            , DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adListener) {
        super(viewGroup, context, DAUBannerConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must hold at least two comma-separated parts, and only the first is used as the
        // placement id: "abc,1" gives mPid "abc", while "abc" alone returns false.
        String [] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length >= 2) {
            mPid = ids[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }

            // The cast requires ctx to be an Activity; a finishing Activity aborts the request.
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // If the SDK is not ready, initialisation is started and this attempt returns false,
            // so the caller must try again later to get a request out.
            if (!AdmobInitManager.getInstance().isInit()) {
                AdmobInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            log("start request");
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
            // Returns true once the load is sent; success or failure arrives later through
            // nativeAdLoadedListener or adListener.
            builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            .setMediaAspectRatio(2)
                            .setRequestMultipleImages(true).setVideoOptions(videoOptions)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest(ctx));
        } else {
            return false;
        }

        return true;
    }

    /**
     * Runs when an ad arrives; headline, call-to-action and media content are each required, and a
     * missing one is reported as failure code -999 without keeping the ad.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log(  "onNativeAdLoaded");
            log( "requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());
            if (unifiedNativeAd.getMediaContent()!=null){
                log("mediaView hasVideoContent "+unifiedNativeAd.getMediaContent().hasVideoContent());
                log( "mediaView getAspectRatio "+unifiedNativeAd.getMediaContent().getAspectRatio());
                log("mediaView getMainImage "+unifiedNativeAd.getMediaContent().getMainImage());
            }
            if (unifiedNativeAd.getHeadline() == null) {
                log( "requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                log( "requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getMediaContent() == null) {
                log( "requestNativeAds getMediaContent() is null");
                notifyRequestAdFail(-999, "onAdFailedToLoad");
                return;
            }
            log("requestNativeAds success");
            // Kept in a field so onFinishClearCache can destroy it and createMediaViewSize can
            // read its image list.
            mNativeAd = unifiedNativeAd;
            if (mNativeAd.getResponseInfo() != null) {
                String creativeId = mNativeAd.getResponseInfo().getResponseId();
                log( "creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            mHasBannerClick = false;
            // If the Activity is finishing here, the ad is kept but no view is built and neither
            // success nor failure is reported.
            if (ctx != null && !((Activity) ctx).isFinishing()) {

                mNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        // Report the show only once, on the first paid event
                        if (!isReportShow) {
                            isReportShow = true;
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // getValueMicros is in millionths, so 2500 micros yields an
                                    // ecpm of 0.0025.
                                    ecpm = adValue.getValueMicros() / 1E06;
                                    log(" adValue getValueMicros " + adValue.getValueMicros());
                                    notifyShowAd();
                                }
                            });
                        }

                    }
                });

                // The TextViews and MediaView are handed both to the NativeAdView as its asset
                // views and to the builder below, so the rendered banner shows the very views
                // registered with the SDK.
                nativeAdView = new NativeAdView(ctx);
                MediaView mediaView = new MediaView(ctx);
                mediaView.setMediaContent(mNativeAd.getMediaContent());
                nativeAdView.setMediaView(mediaView);
                TextView tvTitle = new TextView(ctx);
                nativeAdView.setHeadlineView(tvTitle);
                TextView tvDesc = new TextView(ctx);
                nativeAdView.setBodyView(tvDesc);
                TextView tvAction = new TextView(ctx);
                nativeAdView.setCallToActionView(tvAction);

                // Called after the asset views are set so the SDK binds this ad to them.
                nativeAdView.setNativeAd(mNativeAd);

                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // The description falls back to the headline, so an empty or null body is
                    // replaced by the headline text.
                    NativeBannerView.Builder builder = new NativeBannerView.Builder()
                            .setRenderType(1)
                            .setNativeAdLayout(nativeAdView)
                            .setMediaView(mediaView)
                            .setTitle(mNativeAd.getHeadline())
                            .setTitleView(tvTitle)
                            .setDesc(!TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : mNativeAd.getHeadline())
                            .setDescView(tvDesc)
                            .setCtaText(mNativeAd.getCallToAction())
                            .setActionView(tvAction);
                    nativeBannerView = createMediaViewSize(builder,unifiedNativeAd);
                    nativeBannerView.render(new NativeBannerView.OnRenderCallback() {
                        @Override
                        public void onRenderSuccess(NativeBannerView nativeBannerView) {
                            // Only here does a view become showable; a render failure leaves
                            // cacheBannerView as it was.
                            cacheBannerView = nativeBannerView;
                            notifyRequestAdSuccess();
                        }

                        @Override
                        public void onRenderFail(String errorMsg) {
                            log( "render fail");
                            notifyRequestAdFail(-999, errorMsg);
                        }
                    });
                }
            }
        }
    };


    /**
     * Load failures pass on the SDK's code and message; opened and clicked share mHasBannerClick,
     * so one ad gives one click report even if both fire.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClosed() {
            log( "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            log( "FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdOpened() {
            log( "Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClicked() {
            log( "onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdLoaded() {
            log( "onAdLoaded");

        }

        @Override
        public void onAdImpression() {
            log( "onAdImpression");
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // The view is added on the UI thread; if render has not succeeded yet, nothing is added
        // and no error is reported.
        if (ctx!=null&&!((Activity)ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(cacheBannerView!=null){
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // -1 is the value RelativeLayout uses for true, centring the banner in its
                        // container.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                        addAdView(cacheBannerView,layoutParams);
                    }
                }
            });
        }
    }

    @Override
    public double getSDKPrice() {
        // Returns 0 until a paid event has set a positive price.
        return ecpm > 0 ? ecpm : 0;
    }


    @Override
    public void onFinishClearCache() {
        // Logs the current call stack in debug output, showing what triggered the clear.
        DAULogger.LogDByDebug(android.util.Log.getStackTraceString(new Throwable()));
        log( "onFinishClearCache");
        // Null before any ad has loaded, in which case nothing is destroyed.
        if (null != mNativeAd) {
            mNativeAd.destroy();
        }

    }

    private AdRequest getRequest(Context c) {
        // Request building is delegated to AdmobManager with this placement id, so mPid must
        // already be set, as startRequestAd does before calling this.
        return AdmobManager.getInstance().getRequest(c, null, mPid);
    }

    private void log(String content) {
    }

    // Sizes the media area from the aspect ratio, else the main image, else a fixed width
    private NativeBannerView createMediaViewSize(NativeBannerView.Builder builder,NativeAd unifiedNativeAd){
        NativeBannerView nativeBannerView;
        // A positive aspect ratio takes priority: for example, a ratio of 2.0 builds media layout
        // type 3 with that ratio passed through.
        if (unifiedNativeAd.getMediaContent().getAspectRatio() > 0) {
            nativeBannerView = builder.setMediaLayoutType(3)
                    .setFixType(2).setRatio(unifiedNativeAd.getMediaContent().getAspectRatio()).build(ctx);
        } else {
            Drawable d = unifiedNativeAd.getMediaContent().getMainImage();
            // With no main image, the first entry of the image list is tried; a null or empty list
            // falls through to the fixed-width layout.
            if (d == null && mNativeAd.getImages() != null && mNativeAd.getImages().size() > 0) {
                d = mNativeAd.getImages().get(0).getDrawable();
            }
            if (d != null) {
                nativeBannerView = builder.setMediaLayoutType(0)
                        .setFixType(2).setMainDrawable(d).build(ctx);
            } else {
                // Fixed media width of 100 dp, converted to pixels for the current screen density.
                nativeBannerView = builder.setMediaLayoutType(2)
                        .setMediaW(DisplayUtils.dp2px(ctx, 100.0F))
                        .setFixType(1).build(ctx);
            }
        }
        return nativeBannerView;
    }
}
