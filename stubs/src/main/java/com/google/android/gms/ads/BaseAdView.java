// Stand-in for Google Mobile Ads' BaseAdView, the view a banner is shown in. No ad server stands
// behind it: a banner loads for any ad unit id it is given and fails for an empty one; it reports
// its impression once it is loaded and attached to a window, never before onAdLoaded returns. It sends no paid events, having no
// revenue to report. A unit whose mediation names a custom event (see mediation.CustomEventSetup) is
// loaded by that adapter instead: a legacy CustomEventBanner's view is shown here and its
// impression counted as Google's is, an Adapter's banner reports its own (its view is taken once
// the adapter's onSuccess call has returned); what the adapter tells the SDK reaches the AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.CustomEventSetup;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public abstract class BaseAdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    @Nullable
    private AdSize adSize;
    @Nullable
    private AdListener listener;
    @Nullable
    private ResponseInfo responseInfo;
    private boolean loaded;
    private boolean impressionReported;
    private boolean deliveringLoad;
    /** The custom event adapter of the last load, if one served it. */
    @Nullable
    private Object mediatedAdapter;

    protected BaseAdView(@NonNull Context context) {
        super(context);
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(@NonNull AdListener listener) {
        this.listener = listener;
    }

    /**
     * No paid event comes: the stand-in knows no revenue.
     */
    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(@NonNull AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        handler.post(() -> {
            AdListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
                return;
            }
            CustomEventSetup setup = CustomEventSetup.forAdUnit(adUnitId);
            if (setup != null) {
                loadMediated(setup, request);
                return;
            }
            responseInfo = ResponseInfo.servedBy(adUnitId);
            loaded = true;
            impressionReported = false;
            deliveringLoad = true;
            listener.onAdLoaded();
            deliveringLoad = false;
            reportImpression();
        });
    }

    private void loadMediated(CustomEventSetup setup, AdRequest request) {
        MediatedBanner answers = new MediatedBanner(setup);
        handler.postDelayed(() -> answers.onFailure(CustomEventSetup.TIMEOUT), CustomEventSetup.TIMEOUT_MS);
        setup.start(getContext(), adapter -> {
            mediatedAdapter = adapter;
            if (adapter instanceof CustomEventBanner) {
                answers.legacy = true;
                ((CustomEventBanner) adapter).requestBannerAd(getContext(), answers, setup.getParameter(), adSize,
                        new MediationAdRequest() {
                        }, setup.getCustomEventExtras(request));
            } else {
                ((Adapter) adapter).loadBannerAd(new MediationBannerAdConfiguration(getContext(),
                        setup.getServerParameters(), setup.getMediationExtras(request), adSize), answers);
            }
        }, answers::onFailure);
    }

    /** What a custom event tells the SDK about its banner, passed on to the AdListener. */
    private final class MediatedBanner implements CustomEventBannerListener,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>, MediationBannerAdCallback {
        private final CustomEventSetup setup;
        private boolean answered;
        boolean legacy;

        MediatedBanner(CustomEventSetup setup) {
            this.setup = setup;
        }

        @Override
        public void onAdLoaded(@NonNull View view) {
            if (answered || listener == null) {
                return;
            }
            answered = true;
            responseInfo = setup.getResponseInfo();
            loaded = legacy;
            impressionReported = false;
            deliveringLoad = true;
            listener.onAdLoaded();
            deliveringLoad = false;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            removeAllViews();
            addView(view);
            reportImpression();
        }

        /** The ad's view is taken and shown once this has returned, as the SDK does. */
        @NonNull
        @Override
        public MediationBannerAdCallback onSuccess(@NonNull MediationBannerAd mediationAd) {
            handler.post(() -> onAdLoaded(mediationAd.getView()));
            return this;
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdError adError) {
            onFailure(adError);
        }

        @Override
        public void onFailure(@NonNull AdError adError) {
            if (!answered && listener != null) {
                answered = true;
                listener.onAdFailedToLoad(new LoadAdError(adError.getCode(), adError.getMessage(), adError.getDomain()));
            }
        }

        @Override
        public void onAdClicked() {
            reportAdClicked();
        }

        @Override
        public void reportAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void reportAdImpression() {
            if (listener != null) {
                listener.onAdImpression();
            }
        }

        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (deliveringLoad) {
            return;
        }
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressionReported && isAttachedToWindow() && listener != null) {
            impressionReported = true;
            listener.onAdImpression();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (mediatedAdapter instanceof CustomEvent) {
            ((CustomEvent) mediatedAdapter).onDestroy();
        }
        listener = null;
    }
}
