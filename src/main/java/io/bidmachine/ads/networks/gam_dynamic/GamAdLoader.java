/*
 * Serves as one BidMachine ad network backed by Google Mobile Ads. init stores the application
 * context and publishes the instance for the static load. The load methods then build a Banner,
 * Interstitial or Rewarded, which requests its ad from Google, and Google's callbacks report back
 * to the caller's listener. Each ad built here reports to this network as its InternalAdListener,
 * so a successful load adds the ad to ads and its destroy removes it again. Expiry and release end
 * ads by destroying them, and the three create methods give BidMachine one adapter per format.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.bidmachine.AdNetwork;
import io.bidmachine.AdsFormat;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.unified.FullscreenAdapter;
import io.bidmachine.unified.IxoYF;
import io.bidmachine.utils.Kr;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GAM dynamic network: loads banner, interstitial and rewarded ads for the waterfall's ad units
 * through Google Mobile Ads, and gives BidMachine the adapter of each format. It keeps the ads it
 * loaded until they are destroyed, so release destroys those still alive.
 */
public class GamAdLoader extends AdNetwork implements GamDynamicNetwork, InternalAdListener {

    /**
     * The initialised network, which the static load uses.
     */
    @Nullable
    private static volatile GamAdLoader network;

    /**
     * One config and one executor per network, passed to the constructor of every ad it builds.
     */
    private final InternalConfig internalConfig = new InternalConfig();
    private final ThreadExecutor executor = new ScheduledAdExecutor();
    /**
     * Holds ads from their onAdLoaded until their onAdDestroyed; an ad whose load fails never
     * enters the set.
     */
    private final Set<InternalAd> ads = ConcurrentHashMap.newKeySet();
    /**
     * Null until init, and isInitialized reports exactly whether it is set; each ad reads it when
     * it is built.
     */
    @Nullable
    private Context context;

    /**
     * Loads a rewarded ad; fails when no network has been initialised.
     */
    static void load(@NonNull NetworkAdUnit networkAdUnit, @NonNull NetworkAdCallback callback) {
        // Reads the volatile field once, so the null check and the load use the same instance even
        // if init runs on another instance meanwhile.
        GamAdLoader loader = network;
        if (loader == null) {
            callback.onAdUnitFailed(Kr.GiI("GAM dynamic network is not initialised", null));
            return;
        }
        new Rewarded(loader, networkAdUnit.getAdUnit(), callback).load();
    }

    @Override
    public void init(@NonNull Context context) {
        // Keeps the application context rather than the given one, so an activity passed in is not
        // held for the network's lifetime.
        this.context = context.getApplicationContext();
        // Publishes this instance to the static load; a later init on another GamAdLoader replaces
        // it.
        network = this;
    }

    @Override
    public boolean isInitialized() {
        return context != null;
    }

    @Override
    public boolean isFormatEnabled(@NonNull AdsFormat type, boolean isAdTypeSupported) {
        // Banner, interstitial and rewarded, every format there is, load through GAM.
        return isAdTypeSupported;
    }

    @Nullable
    @Override
    public String getVersion() {
        return null;
    }

    @Nullable
    @Override
    public AdInfo getAdInfo(@NonNull NetworkAdUnit networkAdUnit, @NonNull AdsFormat adsFormat) {
        return null;
    }

    @Override
    public void setupAdUnit(@NonNull NetworkAdUnit networkAdUnit) {
        // GAM ad units need no setup before loading.
    }

    @Override
    public void loadNativeAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull NetworkAdCallback callback) {
        // Goes through the static load, which builds a Rewarded with the instance published by
        // init rather than with this one.
        load(networkAdUnit, callback);
    }

    @Override
    public void loadBannerAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull BannerLoadListener adLoadListener) {
        new Banner(this, networkAdUnit.getAdUnit(), adLoadListener).load();
    }

    @Override
    public void loadFullscreenAd(@NonNull NetworkAdUnit networkAdUnit, @NonNull FullscreenLoadListener adLoadListener) {
        // Every fullscreen load here builds an Interstitial; rewarded ads load through the static
        // load.
        new Interstitial(this, networkAdUnit.getAdUnit(), adLoadListener).load();
    }

    @Override
    public void release() {
        // ads is a concurrent key set because each destroy calls onAdDestroyed, which removes the
        // ad during this very loop; a plain HashSet iterator would throw
        // ConcurrentModificationException.
        for (InternalAd ad : ads) {
            ad.destroy();
        }
    }

    @NonNull
    @Override
    public IxoYF createBannerAdapter() {
        return new GamDynamicBannerAdapter(this);
    }

    @NonNull
    @Override
    public FullscreenAdapter createInterstitialAdapter() {
        return new GamDynamicFullscreenAdapter(this);
    }

    @NonNull
    @Override
    public FullscreenAdapter createRewardedAdapter() {
        return new GamDynamicNetworkAd(this);
    }

    @Override
    public void onAdLoaded(@NonNull InternalAd ad) {
        // Called from onLoaded, so only a successful load registers an ad.
        ads.add(ad);
    }

    @Override
    public void onAdVisibilityChanged(@NonNull InternalAd ad, boolean visible) {
    }

    @Override
    public void onAdDestroyed(@NonNull InternalAd ad) {
        ads.remove(ad);
    }

    @Override
    public void onAdExpired(@NonNull InternalAd ad) {
        // Destroying also removes the ad from ads through onAdDestroyed, so an expired ad leaves
        // the set without a separate removal.
        ad.destroy();
    }

    @NonNull
    private static Kr loadError(@NonNull LoadAdError error) {
        // Keeps only Google's message text behind a fixed prefix; the error code is not carried
        // into the Kr.
        return Kr.GiI("GAM ad failed to load: " + error.getMessage(), null);
    }

    /**
     * Reports a fullscreen ad's show events to the listener it was shown to.
     */
    @NonNull
    private static FullScreenContentCallback showEvents(@NonNull FullscreenEventListener eventListener) {
        // A new callback per show, bound to that show's listener; onAdShown is reported on
        // impression, not when the show starts.
        return new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                eventListener.onAdShown();
            }

            @Override
            public void onAdClicked() {
                eventListener.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                eventListener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {
                eventListener.onAdShowFailed(Kr.GiI("GAM ad failed to show: " + error.getMessage(), null));
            }
        };
    }

    private static final class Banner extends BannerInternalAd {

        @NonNull
        private final AdView adView;

        Banner(@NonNull GamAdLoader network, @NonNull Waterfall.Configuration.AdUnit adUnit,
               @NonNull BannerLoadListener listener) {
            super(network.internalConfig, network.executor, AdsFormat.Banner, adUnit, network);
            // Built with the context that init stored, so the network must be initialised before a
            // banner is created.
            adView = new AdView(network.context);
            // Always the standard banner size, whatever the ad unit.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnit.getAdUnitId());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // onLoaded runs before onAdReceived so the ad is registered and marked Loaded
                    // before the listener can show or destroy it. In the reverse order, a destroy
                    // inside the listener would be followed by a re-add to ads and a reset to
                    // Loaded.
                    onLoaded();
                    listener.onAdReceived(Banner.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    // A failed load neither registers nor destroys the ad; only the listener hears
                    // of it.
                    listener.onAdUnitFailed(loadError(error));
                }

                @Override
                public void onAdImpression() {
                    listener.onAdShown();
                }

                @Override
                public void onAdClicked() {
                    listener.onAdClicked();
                }
            });
        }

        void load() {
            adView.loadAd(new AdRequest.Builder().build());
        }

        @NonNull
        @Override
        protected View getView() {
            return adView;
        }

        @Override
        public void destroy() {
            // The AdView is released first, then super marks the ad destroyed and tells the
            // network, which removes it from ads.
            adView.destroy();
            super.destroy();
        }
    }

    private static final class Interstitial extends InterstitialInternalAd {

        @NonNull
        private final Context context;
        @NonNull
        private final FullscreenLoadListener listener;
        /**
         * Set only in onAdLoaded, so doShow relies on a successful load having come first.
         */
        @Nullable
        private InterstitialAd interstitialAd;

        Interstitial(@NonNull GamAdLoader network, @NonNull Waterfall.Configuration.AdUnit adUnit,
                     @NonNull FullscreenLoadListener listener) {
            super(network.internalConfig, network.executor, AdsFormat.Interstitial, adUnit, network);
            this.context = network.context;
            this.listener = listener;
        }

        void load() {
            InterstitialAd.load(context, getAdUnit().getAdUnitId(), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // Stored before onLoaded and onAdReceived so that a show started from
                            // the listener finds the ad.
                            interstitialAd = ad;
                            onLoaded();
                            listener.onAdReceived(Interstitial.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            listener.onAdUnitFailed(loadError(error));
                        }
                    });
        }

        @Override
        protected void doShow(@NonNull Activity activity, @NonNull FullscreenEventListener eventListener) {
            // The callback is set before show so that the impression, click, close and
            // show-failure events of this show reach the given listener; each show replaces the
            // previous callback.
            interstitialAd.setFullScreenContentCallback(showEvents(eventListener));
            interstitialAd.show(activity);
        }
    }

    private static final class Rewarded extends RewardedInternalAd {

        @NonNull
        private final Context context;
        @NonNull
        private final NetworkAdCallback listener;
        @Nullable
        private RewardedAd rewardedAd;

        Rewarded(@NonNull GamAdLoader network, @NonNull Waterfall.Configuration.AdUnit adUnit,
                 @NonNull NetworkAdCallback listener) {
            super(network.internalConfig, network.executor, AdsFormat.Rewarded, adUnit, network);
            this.context = network.context;
            this.listener = listener;
        }

        void load() {
            RewardedAd.load(context, getAdUnit().getAdUnitId(), new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            // Stored before the listener hears of the load, for the same reason as
                            // in Interstitial.
                            rewardedAd = ad;
                            onLoaded();
                            listener.onAdReceived(Rewarded.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            listener.onAdUnitFailed(loadError(error));
                        }
                    });
        }

        /**
         * The user's reward finishes the ad.
         */
        @Override
        protected void doShow(@NonNull Activity activity, @NonNull FullscreenEventListener eventListener) {
            rewardedAd.setFullScreenContentCallback(showEvents(eventListener));
            // Earning the reward reports onAdFinished2; the close still arrives separately through
            // onAdDismissedFullScreenContent.
            rewardedAd.show(activity, reward -> eventListener.onAdFinished2());
        }
    }

}
