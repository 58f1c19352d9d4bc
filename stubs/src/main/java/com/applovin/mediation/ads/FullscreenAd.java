// Part of the AppLovin MAX stand-in: what its interstitial, rewarded and app-open ads share. An ad
// loads for any ad unit id it is given and fails for an empty one; a shown ad reports displayed,
// its revenue, for a rewarded ad the reward, and, with no screen for the user to close, hidden
// right after. Where a custom network is set up (see CustomNetwork), its adapter loads and shows
// the ad instead, and MAX passes on what the adapter tells it. Every callback comes on the main
// looper, as MAX's do.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAdFormat format;
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd loaded;
    /** The custom network's answers for the ad it loads, null while MAX fills ads itself. */
    private NetworkAnswers network;

    FullscreenAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.reviewListener = listener;
    }

    /**
     * Stored and never read here: no load hands these to the custom network's adapter, unlike MAX,
     * which passes an ad's local extra parameters on to the adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        main.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxAdapterError(MaxAdapterError.NO_FILL.getCode(), "No ad unit id"));
                return;
            }
            CustomNetwork custom = CustomNetwork.forAd(format, adUnitId, null);
            if (custom != null) {
                NetworkAnswers answers = new NetworkAnswers(custom);
                network = answers;
                main.postDelayed(() -> answers.onInterstitialAdLoadFailed(CustomNetwork.TIMEOUT), CustomNetwork.TIMEOUT_MS);
                custom.start(() -> {
                    if (format == MaxAdFormat.INTERSTITIAL) {
                        ((MaxInterstitialAdapter) custom.adapter).loadInterstitialAd(custom.parameters, custom.activity, answers);
                    } else {
                        ((MaxRewardedAdapter) custom.adapter).loadRewardedAd(custom.parameters, custom.activity, answers);
                    }
                }, answers::onInterstitialAdLoadFailed);
                return;
            }
            network = null;
            loaded = new ServedAd(format, adUnitId);
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    void show(Activity activity) {
        MaxAd ad = loaded;
        loaded = null;
        NetworkAnswers answers = network;
        main.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, MaxAdapterError.AD_NOT_READY);
                return;
            }
            if (answers != null) {
                CustomNetwork custom = answers.custom;
                Activity shownIn = activity != null ? activity : custom.activity;
                if (format == MaxAdFormat.INTERSTITIAL) {
                    ((MaxInterstitialAdapter) custom.adapter).showInterstitialAd(custom.parameters, shownIn, answers);
                } else {
                    ((MaxRewardedAdapter) custom.adapter).showRewardedAd(custom.parameters, shownIn, answers);
                }
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
                });
            }
            listener.onAdHidden(ad);
        });
    }

    /** What the custom network's adapter tells MAX about one ad, passed on to the app's listener. */
    private final class NetworkAnswers implements MaxInterstitialAdapterListener, MaxRewardedAdapterListener {
        final CustomNetwork custom;
        final MaxAd ad = new ServedAd(format, adUnitId);
        private boolean answered;

        NetworkAnswers(CustomNetwork custom) {
            this.custom = custom;
        }

        @Override
        public void onInterstitialAdLoaded() {
            if (!answered) {
                answered = true;
                loaded = ad;
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(MaxAdapterError error) {
            if (!answered) {
                answered = true;
                listener.onAdLoadFailed(adUnitId, error);
            }
        }

        @Override
        public void onInterstitialAdDisplayed() {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }

        @Override
        public void onInterstitialAdDisplayFailed(MaxAdapterError error) {
            listener.onAdDisplayFailed(ad, error);
        }

        @Override
        public void onInterstitialAdClicked() {
            listener.onAdClicked(ad);
        }

        @Override
        public void onInterstitialAdHidden() {
            listener.onAdHidden(ad);
        }

        @Override
        public void onRewardedAdLoaded() {
            onInterstitialAdLoaded();
        }

        @Override
        public void onRewardedAdLoadFailed(MaxAdapterError error) {
            onInterstitialAdLoadFailed(error);
        }

        @Override
        public void onRewardedAdDisplayed() {
            onInterstitialAdDisplayed();
        }

        @Override
        public void onRewardedAdDisplayFailed(MaxAdapterError error) {
            onInterstitialAdDisplayFailed(error);
        }

        @Override
        public void onRewardedAdClicked() {
            onInterstitialAdClicked();
        }

        @Override
        public void onRewardedAdHidden() {
            onInterstitialAdHidden();
        }

        @Override
        public void onUserRewarded(MaxReward reward) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, reward);
        }
    }
}
