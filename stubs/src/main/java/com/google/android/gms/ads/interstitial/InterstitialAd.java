// Stand-in for Google Mobile Ads' InterstitialAd. No ad server stands behind it: an ad loads for
// any ad unit id it is given and fails for an empty one; showing reports shown and impression, and,
// with no screen for the user to close, dismissed right after. A unit whose mediation names a custom
// event (see mediation.CustomEventSetup) is loaded and shown by that adapter instead, and what the
// adapter tells the SDK reaches the FullScreenContentCallback; a legacy custom event's impression is
// counted when it opens.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.CustomEventSetup;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.function.Consumer;

public class InterstitialAd {

    private final ResponseInfo responseInfo;
    /** How a mediated ad is shown, null for Google's own. */
    @Nullable
    private final Consumer<Activity> mediatedShow;
    @Nullable
    private FullScreenContentCallback callback;

    private InterstitialAd(ResponseInfo responseInfo, @Nullable Consumer<Activity> mediatedShow) {
        this.responseInfo = responseInfo;
        this.mediatedShow = mediatedShow;
    }

    /**
     * The request is read only for a custom event's extras, and Google's own ad ignores it here,
     * where the SDK sends the request's targeting and extras to its ad server.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest request,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            CustomEventSetup setup = adUnitId.isEmpty() ? null : CustomEventSetup.forAdUnit(adUnitId);
            if (adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else if (setup != null) {
                Mediated answers = new Mediated(setup, loadCallback);
                handler.postDelayed(() -> answers.onFailure(CustomEventSetup.TIMEOUT), CustomEventSetup.TIMEOUT_MS);
                setup.start(context, adapter -> {
                    answers.adapter = adapter;
                    if (adapter instanceof CustomEventInterstitial) {
                        ((CustomEventInterstitial) adapter).requestInterstitialAd(context, answers, setup.getParameter(),
                                new MediationAdRequest() {
                                }, setup.getCustomEventExtras(request));
                    } else {
                        ((Adapter) adapter).loadInterstitialAd(new MediationInterstitialAdConfiguration(context,
                                setup.getServerParameters(), setup.getMediationExtras(request)), answers);
                    }
                }, answers::onFailure);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(ResponseInfo.servedBy(adUnitId), null));
            }
        });
    }

    @NonNull
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is not used for Google's own ad in this stub. A second show of the same ad
     * reports shown, impression and dismissed again, where the SDK instead fails it through
     * onAdFailedToShowFullScreenContent.
     */
    public void show(@NonNull Activity activity) {
        if (mediatedShow != null) {
            mediatedShow.accept(activity);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = this.callback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** What a custom event tells the SDK about its interstitial, passed on to the app. */
    private static final class Mediated implements CustomEventInterstitialListener,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>, MediationInterstitialAdCallback {
        private final CustomEventSetup setup;
        private final InterstitialAdLoadCallback loadCallback;
        private boolean answered;
        Object adapter;
        @Nullable
        private InterstitialAd ad;

        Mediated(CustomEventSetup setup, InterstitialAdLoadCallback loadCallback) {
            this.setup = setup;
            this.loadCallback = loadCallback;
        }

        private void loaded(Consumer<Activity> show) {
            if (!answered) {
                answered = true;
                ad = new InterstitialAd(setup.getResponseInfo(), show);
                loadCallback.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdLoaded() {
            loaded(activity -> ((CustomEventInterstitial) adapter).showInterstitial());
        }

        @NonNull
        @Override
        public MediationInterstitialAdCallback onSuccess(@NonNull MediationInterstitialAd mediationAd) {
            loaded(mediationAd::showAd);
            return this;
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdError adError) {
            onFailure(adError);
        }

        @Override
        public void onFailure(@NonNull AdError adError) {
            if (!answered) {
                answered = true;
                loadCallback.onAdFailedToLoad(new LoadAdError(adError.getCode(), adError.getMessage(), adError.getDomain()));
            }
        }

        @Nullable
        private FullScreenContentCallback callback() {
            return ad == null ? null : ad.callback;
        }

        @Override
        public void onAdOpened() {
            FullScreenContentCallback callback = callback();
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                if (adapter instanceof CustomEventInterstitial) {
                    callback.onAdImpression();
                }
            }
        }

        @Override
        public void reportAdImpression() {
            FullScreenContentCallback callback = callback();
            if (callback != null) {
                callback.onAdImpression();
            }
        }

        @Override
        public void onAdClicked() {
            reportAdClicked();
        }

        @Override
        public void reportAdClicked() {
            FullScreenContentCallback callback = callback();
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            FullScreenContentCallback callback = callback();
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            FullScreenContentCallback callback = callback();
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(adError);
            }
        }
    }
}
