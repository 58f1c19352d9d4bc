/*
 * Mediation banner adapter that fills a banner slot with a Google native ad drawn inside a
 * NativeBannerView. loadBannerAd takes the unit id from the "parameter" server parameter and the
 * union id from the "admobUnionId" extra. It fails at once with code 101 if the unit id is empty;
 * otherwise it looks up the AdUnitConfig through BackgroundExecutor and posts the result back to
 * the main looper. requestNativeAd loads a native ad for the config's Google unit id and checks
 * that it has a headline, a call to action and at least one image. The ad is then wrapped in a
 * NativeAdView and a NativeBannerView and rendered, and the load callback succeeds only after
 * rendering does. Impressions, clicks and closes go to the banner callback once it exists.
 * Requests, successes, errors, shows and clicks are also sent to ReportManager, along with the
 * unit id, the union id and the response id.
 */
package net.soltalin.sdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AdUnitConfigProvider;
import app.util.AdUnitConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

import java.util.List;

public class PremiumNativeBannerAdapter extends Adapter implements MediationBannerAd {

    /**
     * getVersionInfo parses this string into the adapter's version numbers.
     */
    public static final String ADAPTER_VERSION = "1.0.10";
    public static final String TAG = "PremiumNativeBannerAdapter ";

    public static final String ERROR_DOMAIN = "net.soltalin.sdk.adapter";
    public static final int ERROR_CODE_NO_CONFIG = 101;
    public static final int ERROR_CODE_AD_LOAD_FAILED = 102;

    /**
     * Static, so one flag covers every instance and also gates logDebug.
     */
    private static boolean debugEnabled;

    private Context context;
    private String adUnitId, unionId;
    /**
     * Starts empty, so impression and click reports sent before a ResponseInfo is seen carry "".
     */
    private String responseId="";
    private MediationBannerAdConfiguration adConfiguration;
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    /**
     * Null until a render succeeds; every event that forwards to it checks for null first.
     */
    private MediationBannerAdCallback bannerCallback;
    /**
     * Null until a render succeeds; getView falls back to an empty View until then.
     */
    private NativeBannerView bannerView;
    private NativeAd nativeAd;


    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
        // The version banner is logged only when debug is turned on; turning it off logs nothing.
        if (enabled)
            DAULogger.LogDByAdMobDebug(TAG + "Debug mode enabled | SoltaLin Adapter v" + ADAPTER_VERSION);
    }

    static void logDebug(String message) {
        if (isDebugEnabled()) DAULogger.LogDByAdMobDebug(TAG + message);
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(23, 6, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        // The dot is escaped because split takes a regex, and an unescaped "." matches every
        // character. Example: "1.0.10" splits into ["1","0","10"], which gives VersionInfo(1, 0,
        // 10). A missing or non-numeric part becomes 0.
        String[] parts = ADAPTER_VERSION.split("\\.");
        int major = parts.length > 0 ? parseIntOrDefault(parts[0], 0) : 0;
        int minor = parts.length > 1 ? parseIntOrDefault(parts[1], 0) : 0;
        int micro = parts.length > 2 ? parseIntOrDefault(parts[2], 0) : 0;
        return new VersionInfo(major, minor, micro);
    }

    @NonNull
    @Override
    public View getView() {
        // getView is @NonNull, so before a successful render a fresh empty View is built from the
        // configuration's context.
        return bannerView == null ? new View(adConfiguration.getContext()) : bannerView;
    }

    /**
     * Returns the default instead of throwing; for example, "1a" gives defaultValue.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        DAULogger.LogDByAdMobDebug(TAG + "Initializing");
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // The callback and configuration are stored before any checks because fetchConfig and
        // requestNativeAd read these fields later on other call paths.
        this.loadCallback = mediationAdLoadCallback;
        this.adConfiguration = mediationBannerAdConfiguration;
        this.context = adConfiguration.getContext();
        this.unionId = adConfiguration.getMediationExtras().getString("admobUnionId");
        // The "" default makes a missing key fail the emptiness check below, just as an empty
        // value does.
        String unitId = mediationBannerAdConfiguration.getServerParameters().getString("parameter", "");
        DAULogger.LogDByAdMobDebug(TAG + "Loading Native banner ad for unit ID: " + unitId);
        // An empty id fails with code 101 before any background work starts, and adUnitId is left
        // as it was.
        if (TextUtils.isEmpty(unitId)) {
            mediationAdLoadCallback.onFailure(new AdError(ERROR_CODE_NO_CONFIG, "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }
        adUnitId = unitId;
        Handler mainHandler = new Handler(Looper.getMainLooper());

        BackgroundExecutor.execute(() -> fetchConfig(unitId, mainHandler));
    }

    // Runs off the main thread; the result is handed back to the main looper.
    private void fetchConfig(String unitId, Handler mainHandler) {
        AdUnitConfig adUnitConfig = AdUnitConfigProvider.getInstance().getConfig(unitId, adConfiguration.getContext());
        // Posting back means requestNativeAd and all AdLoader work run on the main looper; a null
        // config is passed through and handled there.
        mainHandler.post(() -> onConfigReady(adUnitConfig));
    }

    private void onConfigReady(AdUnitConfig adUnitConfig) {
        requestNativeAd(adUnitConfig);
    }

    private void requestNativeAd(AdUnitConfig adUnitConfig) {
        // A missing config fails with code 101, and reportRequestAd is never called for this
        // attempt.
        if (adUnitConfig == null) {
            logDebug("[NativeBanner] No config found for adunit");
            loadCallback.onFailure(new AdError(ERROR_CODE_NO_CONFIG, "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }
        logDebug("[NativeBanner] Loading ad with unit: " + adUnitConfig.getGoogleAdUnitId());

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitConfig.getGoogleAdUnitId());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {

                        logDebug("onNativeAdLoaded");
                        logDebug("requestNativeAds unifiedNativeAd " + unifiedNativeAd.hashCode());
                        logDebug("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
                        logDebug("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
                        logDebug("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
                        logDebug("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
                        logDebug("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());
                        // The checks run in this order: headline, call to action, then images. The
                        // first one missing fails with code 102, and the message names that
                        // getter; nativeAd is not stored.
                        if (unifiedNativeAd.getHeadline() == null) {
                            logDebug("requestNativeAds unifiedNativeAd.getHeadline() is null");
                            loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, "getHeadline() is null", ERROR_DOMAIN));
                            return;
                        }
                        if (unifiedNativeAd.getCallToAction() == null) {
                            logDebug("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                            loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, "getCallToAction() is null", ERROR_DOMAIN));
                            return;
                        }
                        // At least one image is needed because the first image's drawable becomes
                        // the main drawable below.
                        if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().isEmpty()) {
                            logDebug("requestNativeAds unifiedNativeAd.getImages() is null");
                            loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, "getImages() is null", ERROR_DOMAIN));
                            return;
                        }
                        logDebug("requestNativeAds success");
                        // The ad is stored only after every check has passed.
                        nativeAd = unifiedNativeAd;
                        // responseId changes only when ResponseInfo is present; otherwise it keeps
                        // its earlier value.
                        if (unifiedNativeAd.getResponseInfo() != null) {
                            ResponseInfo responseInfo = unifiedNativeAd.getResponseInfo();
                            responseId = responseInfo.getResponseId();
                        }
                        // The media, headline, body and call-to-action views are registered on the
                        // NativeAdView before setNativeAd, so the ad is bound to these exact
                        // views, which are also handed to NativeBannerView.
                        NativeAdView nativeAdLayout = new NativeAdView(context);
                        MediaView mediaView = new MediaView(context);
                        mediaView.setMediaContent(nativeAd.getMediaContent());
                        nativeAdLayout.setMediaView(mediaView);

                        TextView titleView = new TextView(context);
                        nativeAdLayout.setHeadlineView(titleView);
                        TextView bodyView = new TextView(context);
                        nativeAdLayout.setBodyView(bodyView);
                        TextView ctaView = new TextView(context);
                        nativeAdLayout.setCallToActionView(ctaView);

                        nativeAdLayout.setNativeAd(nativeAd);

                        // The description falls back to the headline when the body is null or
                        // empty, because TextUtils.isEmpty covers both cases.
                        bannerView = new NativeBannerView.Builder()
                                .setRenderType(1)
                                .setNativeAdLayout(nativeAdLayout)
                                .setMediaView(mediaView)
                                .setTitle(nativeAd.getHeadline())
                                .setTitleView(titleView)
                                .setDesc(!TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getBody() : nativeAd.getHeadline())
                                .setDescView(bodyView)
                                .setCtaText(nativeAd.getCallToAction())
                                .setActionView(ctaView)
                                .setMediaLayoutType(0)
                                .setFixType(2)
                                .setMainDrawable(nativeAd.getImages().get(0).getDrawable())
                                .build(context);
                        // The render result comes back through this callback. On success,
                        // bannerView becomes the rendered view, a success is reported, and only
                        // then is onSuccess called, with the returned callback kept for later
                        // events.
                        bannerView.render(new NativeBannerView.OnRenderCallback() {
                            @Override
                            public void onRenderSuccess(NativeBannerView renderedView) {
                                logDebug(" onRenderSuccess bannerView " + renderedView);
                                bannerView = renderedView;
                                ReportManager.getInstance().reportRequestAdScucess(adUnitId, unionId);
                                if (loadCallback != null) {
                                    bannerCallback = loadCallback.onSuccess(PremiumNativeBannerAdapter.this);
                                }
                            }

                            @Override
                            public void onRenderFail(String s) {
                                logDebug("render fail");
                                // A render failure is reported to ReportManager with code -999 and
                                // the render message before the load fails.
                                ReportManager.getInstance().reportRequestAdError(adUnitId, -999, s, unionId);
                                if (loadCallback != null) {
                                    loadCallback.onFailure(new AdError(0, "", ""));
                                }
                            }
                        });
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        logDebug(" onAdLoaded ");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // The load callback gets code 102 with the SDK's message, while
                        // ReportManager gets the SDK's own error code.
                        logDebug("[NativeBanner] onAdFailedToLoad " + error.getMessage());
                        if (loadCallback != null) {
                            loadCallback.onFailure(new AdError(ERROR_CODE_AD_LOAD_FAILED, error.getMessage(), ERROR_DOMAIN));
                        }

                        ReportManager.getInstance().reportRequestAdError(adUnitId, error.getCode(), error.getMessage(), unionId);

                    }

                    @Override
                    public void onAdImpression() {
                        logDebug(" onAdImpression ");
                        // The impression reaches the mediation callback only after a successful
                        // render, but ReportManager is told about it either way.
                        if (bannerCallback != null) {
                            bannerCallback.reportAdImpression();
                        }
                        ReportManager.getInstance().reportShowAd(adUnitId, responseId, unionId);
                    }

                    @Override
                    public void onAdClicked() {
                        logDebug(" onAdClicked ");
                        // The click reaches the mediation callback only after a successful render,
                        // but ReportManager is told about it either way.
                        if (bannerCallback != null) {
                            bannerCallback.reportAdClicked();
                        }
                        ReportManager.getInstance().reportClickAd(adUnitId, responseId, unionId);

                    }

                    @Override
                    public void onAdOpened() {
                        logDebug(" onAdOpened ");

                    }

                    @Override
                    public void onAdSwipeGestureClicked() {
                        logDebug(" onAdSwipeGestureClicked ");

                    }

                    @Override
                    public void onAdClosed() {
                        logDebug(" onAdClosed ");
                        // The close is forwarded only if onSuccess has already returned a
                        // callback.
                        if (bannerCallback != null) {
                            bannerCallback.onAdClosed();
                        }

                    }
                })
                .withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(false)
                                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                .setRequestMultipleImages(true)
                                .setVideoOptions(videoOptions)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                .build()
                );
        AdLoader adLoader = builder.build();
        // The request is reported once per attempt that got past the config check, before the load
        // begins.
        ReportManager.getInstance().reportRequestAd(adUnitId, unionId);
        // Tags the request with the adapter's request agent string.
        adLoader.loadAd(new AdRequest.Builder().setRequestAgent("soltalin-adapter").build());

    }

}
