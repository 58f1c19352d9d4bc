// Stand-in for Google Mobile Ads' RewardedAd. No ad server stands behind it: an ad loads for any
// ad unit id it is given and fails for an empty one; showing reports shown and impression, rewards
// the user and, with no screen for the user to close, reports dismissed right after. It sends no
// paid events, having no revenue to report. A unit whose mediation names a custom event (see
// mediation.CustomEventSetup) is loaded and shown by that Adapter instead, and what the adapter tells
// the SDK reaches the FullScreenContentCallback and, for the reward, the show's listener.
package com.google.android.gms.ads.rewarded;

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
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.CustomEventSetup;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

/**
 * A loaded ad holds the app's callback, reward listener and paid-event listener in its fields; for
 * a mediated unit one Mediated object is both the adapter's load callback and its ad callback, and
 * it reads those fields when each event arrives, so callbacks set after loading still get the
 * adapter's events.
 */
public class RewardedAd {

    private static final RewardItem NO_REWARD_DATA = new RewardItem() {
        @Override
        public int getAmount() {
            return 0;
        }

        @NonNull
        @Override
        public String getType() {
            return "";
        }
    };

    private final ResponseInfo responseInfo;
    /** The mediated ad, null for Google's own. */
    @Nullable
    private final MediationRewardedAd mediatedAd;
    @Nullable
    private FullScreenContentCallback callback;
    @Nullable
    private OnUserEarnedRewardListener rewardListener;
    @Nullable
    private OnPaidEventListener paidEventListener;

    private RewardedAd(ResponseInfo responseInfo, @Nullable MediationRewardedAd mediatedAd) {
        this.responseInfo = responseInfo;
        this.mediatedAd = mediatedAd;
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest request,
                            @NonNull RewardedAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            CustomEventSetup setup = adUnitId.isEmpty() ? null : CustomEventSetup.forAdUnit(adUnitId);
            if (adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else if (setup != null) {
                Mediated answers = new Mediated(setup, loadCallback);
                handler.postDelayed(() -> answers.onFailure(CustomEventSetup.TIMEOUT), CustomEventSetup.TIMEOUT_MS);
                setup.start(context, adapter -> ((Adapter) adapter).loadRewardedAd(new MediationRewardedAdConfiguration(
                        context, setup.getServerParameters(), setup.getMediationExtras(request)), answers), answers::onFailure);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(ResponseInfo.servedBy(adUnitId), null));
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

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    @Nullable
    public OnPaidEventListener getOnPaidEventListener() {
        return paidEventListener;
    }

    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener rewardListener) {
        if (mediatedAd != null) {
            this.rewardListener = rewardListener;
            mediatedAd.showAd(activity);
            return;
        }
        // The activity is ignored here, and every call runs this sequence again, so a second show
        // reports shown and rewards again, whereas the SDK needs the activity to show the ad and
        // reports a failure to show for an ad already shown.
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = this.callback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            rewardListener.onUserEarnedReward(NO_REWARD_DATA);
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** What a mediation adapter tells the SDK about its rewarded ad, passed on to the app. */
    private static final class Mediated implements MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
            MediationRewardedAdCallback {
        private final CustomEventSetup setup;
        private final RewardedAdLoadCallback loadCallback;
        private boolean answered;
        @Nullable
        private RewardedAd ad;

        Mediated(CustomEventSetup setup, RewardedAdLoadCallback loadCallback) {
            this.setup = setup;
            this.loadCallback = loadCallback;
        }

        @NonNull
        @Override
        public MediationRewardedAdCallback onSuccess(@NonNull MediationRewardedAd mediationAd) {
            if (!answered) {
                answered = true;
                ad = new RewardedAd(setup.getResponseInfo(), mediationAd);
                loadCallback.onAdLoaded(ad);
            }
            return this;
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
            if (callback() != null) {
                callback().onAdShowedFullScreenContent();
            }
        }

        @Override
        public void reportAdImpression() {
            if (callback() != null) {
                callback().onAdImpression();
            }
        }

        @Override
        public void reportAdClicked() {
            if (callback() != null) {
                callback().onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (callback() != null) {
                callback().onAdDismissedFullScreenContent();
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            if (callback() != null) {
                callback().onAdFailedToShowFullScreenContent(adError);
            }
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onUserEarnedReward() {
            if (ad != null && ad.rewardListener != null) {
                ad.rewardListener.onUserEarnedReward(NO_REWARD_DATA);
            }
        }
    }
}
