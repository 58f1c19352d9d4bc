// Stand-in for AppLovin MAX's MaxAdView, the banner view. No ad server stands behind it: loadAd
// fills for any ad unit id and fails for an empty one, then reports the fill's revenue (see
// ServedAd); nothing is drawn. Where a custom network is set up (see CustomNetwork), its adapter
// loads the banner instead: the view it hands MAX is shown in this one, and MAX passes on what the
// adapter tells it. Auto refresh is only a switch here: it loads nothing by itself.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private boolean autoRefresh = true;
    private boolean destroyed;
    /** The custom network's adapter of the last load, if it loaded the banner. */
    private CustomNetwork network;

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.reviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxAdapterError(MaxAdapterError.NO_FILL.getCode(), "No ad unit id"));
                return;
            }
            MaxAd ad = new ServedAd(MaxAdFormat.BANNER, adUnitId);
            CustomNetwork custom = CustomNetwork.forAd(MaxAdFormat.BANNER, adUnitId, getContext());
            network = custom;
            if (custom != null) {
                NetworkAnswers answers = new NetworkAnswers(ad);
                main.postDelayed(() -> answers.onAdViewAdLoadFailed(CustomNetwork.TIMEOUT), CustomNetwork.TIMEOUT_MS);
                custom.start(() -> ((MaxAdViewAdapter) custom.adapter).loadAdViewAd(custom.parameters, MaxAdFormat.BANNER,
                        custom.activity, answers), answers::onAdViewAdLoadFailed);
                return;
            }
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** What the custom network's adapter tells MAX about one banner, passed on to the app's listener. */
    private final class NetworkAnswers implements MaxAdViewAdapterListener {
        private final MaxAd ad;
        private boolean answered;

        NetworkAnswers(MaxAd ad) {
            this.ad = ad;
        }

        @Override
        public void onAdViewAdLoaded(View adView) {
            if (answered || destroyed) {
                return;
            }
            answered = true;
            removeAllViews();
            addView(adView);
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }

        @Override
        public void onAdViewAdLoadFailed(MaxAdapterError error) {
            if (!answered && !destroyed) {
                answered = true;
                listener.onAdLoadFailed(adUnitId, error);
            }
        }

        @Override
        public void onAdViewAdDisplayed() {
            if (!destroyed) {
                listener.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdViewAdClicked() {
            if (!destroyed) {
                listener.onAdClicked(ad);
            }
        }
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        if (network != null) {
            network.adapter.onDestroy();
        }
        listener = null;
        revenueListener = null;
        reviewListener = null;
    }
}
