// Stand-in for Google Mobile Ads' AdLoader: loads native ads. No ad server stands behind it: a
// native ad loads for any ad unit id it is given and fails for an empty one; having no creative, the
// ad it serves is a placeholder: the headline "Test ad", the call to action "Open" and one plain grey
// image as its main media (no body, icon, rating, store, advertiser, price or video). A unit whose
// mediation names a custom event (see mediation.CustomEventSetup) is loaded by that Adapter instead:
// the native ad is built from the assets its mapper holds, and bound to the app's NativeAdView the
// mapper is handed the view; what the adapter tells the SDK reaches the AdListener. Impressions and
// clicks the app's NativeAdView records reach the AdListener too, unless the mapper records them
// itself; each such impression is followed by a paid event, its value the system property
// admob.standin.paidvaluemicros (micros of a US dollar), 0 without it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.CustomEventSetup;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdLoader {
    /** The setting naming the value, in micros of a US dollar, of each native ad impression's paid event (0 without it). */
    public static final String PAID_VALUE_MICROS_PROPERTY = "admob.standin.paidvaluemicros";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adUnitId;
    @Nullable
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    @Nullable
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(@NonNull AdRequest request) {
        handler.post(() -> {
            CustomEventSetup setup = adUnitId.isEmpty() ? null : CustomEventSetup.forAdUnit(adUnitId);
            if (adUnitId.isEmpty()) {
                failed(new AdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else if (setup != null) {
                Mediated answers = new Mediated(setup);
                handler.postDelayed(() -> answers.onFailure(CustomEventSetup.TIMEOUT), CustomEventSetup.TIMEOUT_MS);
                setup.start(context, adapter -> ((Adapter) adapter).loadNativeAd(new MediationNativeAdConfiguration(
                        context, setup.getServerParameters(), setup.getMediationExtras(request)), answers), answers::onFailure);
            } else if (nativeAdLoadedListener != null) {
                Drawable image = new ColorDrawable(Color.LTGRAY);
                nativeAdLoadedListener.onNativeAdLoaded(new LoadedNativeAd("Test ad", null, "Open", null, null, null, null,
                        null, Collections.singletonList(image(image)), ResponseInfo.servedBy(adUnitId), null));
            }
        });
    }

    private void failed(AdError error) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain()));
        }
    }

    private static NativeAd.Image image(@Nullable Drawable drawable) {
        return new NativeAd.Image() {
            @Nullable
            @Override
            public Drawable getDrawable() {
                return drawable;
            }

            @Override
            public double getScale() {
                return 1;
            }

            @Nullable
            @Override
            public Uri getUri() {
                return null;
            }
        };
    }

    /** A loaded native ad: its assets, and, for a mediated one, the adapter's mapper. */
    private final class LoadedNativeAd extends NativeAd {
        private final String headline;
        private final String body;
        private final String callToAction;
        private final Double starRating;
        private final String store;
        private final String advertiser;
        private final String price;
        private final Image icon;
        private final List<Image> images;
        private final ResponseInfo responseInfo;
        @Nullable
        private final UnifiedNativeAdMapper mapper;
        @Nullable
        private View boundView;

        LoadedNativeAd(String headline, String body, String callToAction, Double starRating, String store,
                       String advertiser, String price, Image icon, List<Image> images, ResponseInfo responseInfo,
                       @Nullable UnifiedNativeAdMapper mapper) {
            this.headline = headline;
            this.body = body;
            this.callToAction = callToAction;
            this.starRating = starRating;
            this.store = store;
            this.advertiser = advertiser;
            this.price = price;
            this.icon = icon;
            this.images = images;
            this.responseInfo = responseInfo;
            this.mapper = mapper;
        }

        @Override
        public String getHeadline() {
            return headline;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public String getCallToAction() {
            return callToAction;
        }

        @Override
        public Double getStarRating() {
            return starRating;
        }

        @Override
        public String getStore() {
            return store;
        }

        @Override
        public String getAdvertiser() {
            return advertiser;
        }

        @Override
        public String getPrice() {
            return price;
        }

        @Override
        public Image getIcon() {
            return icon;
        }

        @NonNull
        @Override
        public List<Image> getImages() {
            return images;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        /** The first image as the main media, its aspect ratio unknown. */
        @Override
        public MediaContent getMediaContent() {
            Drawable main = images.isEmpty() ? null : images.get(0).getDrawable();
            return new MediaContent() {
                @Override
                public boolean hasVideoContent() {
                    return false;
                }

                @Override
                public float getAspectRatio() {
                    return 0;
                }

                @Override
                public Drawable getMainImage() {
                    return main;
                }
            };
        }

        @Override
        public void destroy() {
            if (mapper != null && boundView != null) {
                mapper.untrackView(boundView);
            }
            boundView = null;
        }

        @Override
        protected void onBound(@NonNull NativeAdView view, @NonNull Map<String, View> assetViews) {
            boundView = view;
            if (mapper != null) {
                mapper.trackViews(view, assetViews, Collections.emptyMap());
            }
        }

        /** An impression the SDK counts is paid for: a paid event follows it, of the setting's value. */
        @Override
        protected void recordImpression() {
            if (mapper == null || !mapper.getOverrideImpressionRecording()) {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
                OnPaidEventListener paidEventListener = getOnPaidEventListener();
                if (paidEventListener != null) {
                    paidEventListener.onPaidEvent(new AdValue(0, "USD", Long.getLong(PAID_VALUE_MICROS_PROPERTY, 0L)));
                }
            }
        }

        @Override
        protected void recordClick() {
            if (adListener != null && (mapper == null || !mapper.getOverrideClickHandling())) {
                adListener.onAdClicked();
            }
        }
    }

    /** What a mediation adapter tells the SDK about its native ad, passed on to the app. */
    private final class Mediated implements MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
            MediationNativeAdCallback {
        private final CustomEventSetup setup;
        private boolean answered;

        Mediated(CustomEventSetup setup) {
            this.setup = setup;
        }

        @NonNull
        @Override
        public MediationNativeAdCallback onSuccess(@NonNull UnifiedNativeAdMapper mapper) {
            if (!answered) {
                answered = true;
                List<NativeAd.Image> images = new ArrayList<>();
                for (com.google.android.gms.ads.formats.NativeAd.Image image : mapper.getImages()) {
                    images.add(image(image.getDrawable()));
                }
                NativeAd.Image icon = mapper.getIcon() == null ? null : image(mapper.getIcon().getDrawable());
                if (nativeAdLoadedListener != null) {
                    nativeAdLoadedListener.onNativeAdLoaded(new LoadedNativeAd(mapper.getHeadline(), mapper.getBody(),
                            mapper.getCallToAction(), mapper.getStarRating(), mapper.getStore(), mapper.getAdvertiser(),
                            mapper.getPrice(), icon, images, setup.getResponseInfo(), mapper));
                }
            }
            return this;
        }

        @Override
        public void onFailure(@NonNull AdError adError) {
            if (!answered) {
                answered = true;
                failed(adError);
            }
        }

        @Override
        public void reportAdImpression() {
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }

        @Override
        public void reportAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(@NonNull Context context, @NonNull String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(@NonNull AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The stand-in's native ad has nothing the options choose (see NativeAdOptions). */
        public Builder withNativeAdOptions(@NonNull NativeAdOptions options) {
            return this;
        }

        @NonNull
        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
