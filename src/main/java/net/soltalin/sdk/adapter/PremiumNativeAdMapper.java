/*
 * Loads a Google native ad for a mediation request and exposes it as a UnifiedNativeAdMapper.
 * fetchAndLoad hands the ad unit config lookup to BackgroundExecutor, and the result is posted
 * back to the main looper. There requestAd either fails the load callback with code 101 or starts
 * an AdLoader for the config's Google ad unit id. A loaded ad has its assets copied into this
 * mapper before loadCallback.onSuccess receives the mapper. trackViews later binds the kept
 * NativeAd to a NativeAdView, and untrackView drops it, so any later trackViews call does nothing.
 */
package net.soltalin.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.AdUnitConfigProvider;
import app.util.AdUnitConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PremiumNativeAdMapper extends UnifiedNativeAdMapper {

    /**
     * Supplies the Context for both the config lookup and the AdLoader.
     */
    private final MediationNativeAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback;
    /**
     * Holds the callback returned by onSuccess, so it stays null until an ad has loaded and been
     * mapped.
     */
    private MediationNativeAdCallback adCallback;
    /**
     * The loaded ad that trackViews binds; it is null before a load and after untrackView.
     */
    private NativeAd nativeAd;
    private AdLoader adLoader;

    public PremiumNativeAdMapper(
            MediationNativeAdConfiguration adConfiguration,
            MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void fetchAndLoad(String unitId) {
        // Bound to the main looper whatever thread calls fetchAndLoad, so the posted result always
        // lands on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(() -> fetchConfigAsync(unitId, mainHandler));
    }

    // Runs off the main thread; the result is handed back to the main looper.
    private void fetchConfigAsync(String unitId, Handler mainHandler) {
        Context context = adConfiguration.getContext();
        AdUnitConfig adUnitConfig = AdUnitConfigProvider.getInstance().getConfig(unitId, context);
        mainHandler.post(() -> onConfigFetched(adUnitConfig));
    }

    private void onConfigFetched(AdUnitConfig adUnitConfig) {
        requestAd(adUnitConfig);
    }

    private void requestAd(AdUnitConfig config) {
        // A null config fails the load with code 101 in the adapter's error domain, and no
        // AdLoader is built.
        if (config == null) {
            SoltaLinAdapter.logDebug("[Native] No config found for adunit");
            loadCallback.onFailure(new AdError(101,
                    "Failed to fetch config for adunit",
                    "net.soltalin.sdk.adapter"));
            return;
        }

        SoltaLinAdapter.logDebug("[Native] Loading ad with unit: " + config.getGoogleAdUnitId());
        // Success goes to handleLoadedAd; the listener overrides only the failure path, which
        // reports code 102 with the SDK's message.
        adLoader = new AdLoader.Builder(adConfiguration.getContext(), config.getGoogleAdUnitId())
                .forNativeAd(this::handleLoadedAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        SoltaLinAdapter.logDebug("[Native] Ad failed to load: " + loadAdError.getMessage());
                        loadCallback.onFailure(new AdError(
                                102,
                                loadAdError.getMessage(),
                                "net.soltalin.sdk.adapter"));
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().setRequestAgent("soltalin-adapter").build());
    }

    private void handleLoadedAd(NativeAd ad) {
        SoltaLinAdapter.logDebug("[Native] Ad loaded successfully");
        // Assets must be mapped before onSuccess, because the mediation layer reads the mapper's
        // fields once it receives the mapper.
        mapAdAssets(ad);
        adCallback = loadCallback.onSuccess(this);
    }

    private void mapAdAssets(NativeAd ad) {
        nativeAd = ad;

        // Only non-null assets are copied, so a missing asset leaves the mapper's own default for
        // that field.
        if (ad.getHeadline() != null) setHeadline(ad.getHeadline());
        if (ad.getBody() != null) setBody(ad.getBody());
        if (ad.getCallToAction() != null) setCallToAction(ad.getCallToAction());
        if (ad.getStarRating() != null) setStarRating(ad.getStarRating());
        if (ad.getStore() != null) setStore(ad.getStore());
        if (ad.getAdvertiser() != null) setAdvertiser(ad.getAdvertiser());
        if (ad.getPrice() != null) setPrice(ad.getPrice());

        if (ad.getIcon() != null) {
            setIcon(new ImageWrapper(ad.getIcon()));
        }

        // setImages takes the older formats Image type, so each new-API image is wrapped; an ad
        // with no images gives an empty list.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = new ArrayList<>();
        for (NativeAd.Image img : ad.getImages()) {
            images.add(new ImageWrapper(img));
        }
        setImages(images);

        // Passing false leaves impression recording and click handling to the Google Mobile Ads
        // SDK rather than to this mapper.
        setOverrideImpressionRecording(false);
        setOverrideClickHandling(false);
    }

    @Override
    public void trackViews(View view,
            Map<String, View> clickableAssetViews,
            Map<String, View> nonClickableAssetViews) {
        if (nativeAd == null) return;

        // Only a NativeAdView root gets the ad; any other view type is ignored, and the asset view
        // maps are not used.
        if (view instanceof com.google.android.gms.ads.nativead.NativeAdView) {
            SoltaLinAdapter.logDebug("[Native] trackViews: rebinding real NativeAd to NativeAdView");
            ((com.google.android.gms.ads.nativead.NativeAdView) view).setNativeAd(nativeAd);
        }
    }

    @Override
    public void untrackView(View view) {
        nativeAd = null;
    }

    /**
     * Adapts a new-API image to the older abstract Image type, passing the scale through and
     * replacing a null drawable with a transparent ColorDrawable and a null Uri with Uri.EMPTY, so
     * these getters never return null.
     */
    private static class ImageWrapper extends com.google.android.gms.ads.formats.NativeAd.Image {

        private final NativeAd.Image wrappedImage;

        ImageWrapper(NativeAd.Image image) {
            this.wrappedImage = image;
        }

        @Override
        public android.graphics.drawable.Drawable getDrawable() {
            android.graphics.drawable.Drawable d = wrappedImage.getDrawable();
            return d != null ? d : new ColorDrawable(android.graphics.Color.TRANSPARENT);
        }

        @Override
        public double getScale() {
            return wrappedImage.getScale();
        }

        @Override
        public Uri getUri() {
            Uri uri = wrappedImage.getUri();
            return uri != null ? uri : Uri.EMPTY;
        }
    }
}
