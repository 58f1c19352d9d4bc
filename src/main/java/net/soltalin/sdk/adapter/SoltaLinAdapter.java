/*
 * Entry point that Google Mobile Ads mediation calls. It reports version numbers, completes
 * initialization at once, and for banner, interstitial, rewarded and native requests reads the
 * server parameter "parameter" as the mediation unit ID and passes it to a per-format loader
 * object. Banner, interstitial and rewarded loads fail immediately with ERROR_CODE_NO_CONFIG when
 * that ID is empty, while native loads pass it on unchecked. Messages sent through logDebug()
 * appear only while the static debugEnabled flag is set, but initialization and load-start
 * messages are logged directly through DAULogger in every case.
 */
package net.soltalin.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.jh.utils.DAULogger;

import java.util.List;

/**
 * AdMob mediation adapter for the SoltaLin network.
 * Ad loading is delegated to the per-format classes.
 * Debug logging through logDebug(String) requires setDebug(true).
 */
public class SoltaLinAdapter extends Adapter {

    /**
     * Prefix for every log line. The trailing space separates it from the message.
     */
    public static final String TAG = "SoltaLinAdapter ";
    public static final String ERROR_DOMAIN = "net.soltalin.sdk.adapter";
    /**
     * Used with ERROR_DOMAIN when the unit ID is empty or the config lookup returns null.
     */
    public static final int ERROR_CODE_NO_CONFIG = 101;
    /**
     * Used with ERROR_DOMAIN when a Google load fails and when showAd() is given a non-Activity
     * context.
     */
    public static final int ERROR_CODE_AD_LOAD_FAILED = 102;
    public static final String ADAPTER_VERSION = "1.0.10";

    /**
     * Static, so one setting applies to every adapter instance and to the format classes that call
     * logDebug().
     */
    private static boolean debugEnabled = false;

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
     * of those gives the default. For example, "10" gives 10 and "x" gives defaultValue.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
        // The announcement is logged only when debugging is switched on, not when it is switched
        // off.
        if (enabled) {
            DAULogger.LogDByAdMobDebug(TAG + "Debug mode enabled | SoltaLin Adapter v" + ADAPTER_VERSION);
        }
    }

    static void logDebug(String msg) {
        if (isDebugEnabled()) {
            DAULogger.LogDByAdMobDebug(TAG + msg);
        }
    }

    // ================================================================
    // Adapter Info
    // ================================================================

    @Override
    public VersionInfo getSDKVersionInfo() {
        // Fixed numbers, not read from any library at runtime.
        return new VersionInfo(23, 6, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        // The dot is escaped because split takes a regular expression. "1.0.10" becomes
        // ["1","0","10"], giving VersionInfo(1, 0, 10). A missing or non-numeric part becomes 0.
        String[] parts = ADAPTER_VERSION.split("\\.");
        int major = parts.length > 0 ? parseIntOrDefault(parts[0], 0) : 0;
        int minor = parts.length > 1 ? parseIntOrDefault(parts[1], 0) : 0;
        int micro = parts.length > 2 ? parseIntOrDefault(parts[2], 0) : 0;
        return new VersionInfo(major, minor, micro);
    }

    // ================================================================
    // Initialization
    // ================================================================

    @Override
    public void initialize(Context context,
                           InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> list) {
        DAULogger.LogDByAdMobDebug(TAG + "Initializing");
        // Reports success at once, before any ad load, without doing any setup of its own.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    // ================================================================
    // Banner Ad Loading
    // ================================================================

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback) {
        // The default makes a missing key, or one mapped to null, come back as an empty string
        // rather than null.
        String mappoint = configuration.getServerParameters().getString("parameter", "");
        DAULogger.LogDByAdMobDebug(TAG + "Loading banner ad for unit ID: " + mappoint);
        if (TextUtils.isEmpty(mappoint)) {
            loadCallback.onFailure(new AdError(ERROR_CODE_NO_CONFIG,
                    "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }
        // No reference is kept here; the new object stays reachable through the background work
        // that load() schedules.
        new PremiumBannerAd(configuration, loadCallback).load(mappoint);
    }

    // ================================================================
    // Interstitial Ad Loading
    // ================================================================

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback) {
        String mappoint = configuration.getServerParameters().getString("parameter", "");
        DAULogger.LogDByAdMobDebug(TAG + "Loading inter ad for unit ID: " + mappoint);
        if (TextUtils.isEmpty(mappoint)) {
            loadCallback.onFailure(new AdError(ERROR_CODE_NO_CONFIG,
                    "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }
        // Same flow as the banner path: the unit ID goes to load(), which resolves the config off
        // the main thread.
        new PremiumInterstitialAd(configuration, loadCallback).load(mappoint);
    }

    // ================================================================
    // App Open Ad (not supported)
    // ================================================================

    @Override
    public void loadAppOpenAd(MediationAppOpenAdConfiguration mediationAppOpenAdConfiguration,
                              MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> mediationAdLoadCallback) {
    }

    // ================================================================
    // Rewarded Ad Loading
    // ================================================================

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        String mappoint = configuration.getServerParameters().getString("parameter", "");
        DAULogger.LogDByAdMobDebug(TAG + "Loading Video ad for unit ID: " + mappoint);
        if (TextUtils.isEmpty(mappoint)) {
            loadCallback.onFailure(new AdError(ERROR_CODE_NO_CONFIG,
                    "Failed to fetch config for adunit", ERROR_DOMAIN));
            return;
        }
        // The rewarded loader starts with prepareAd rather than load, and receives the same
        // non-empty unit ID.
        new RewardedAdapter(configuration, loadCallback).prepareAd(mappoint);
    }

    @Override
    public void loadRewardedInterstitialAd(MediationRewardedAdConfiguration configuration,
                                           MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
    }

    // ================================================================
    // Native Ad Loading
    // ================================================================

    @Override
    public void loadNativeAd(MediationNativeAdConfiguration configuration,
                             MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> loadCallback) {
        // Unlike the other formats, there is no emptiness check here, so an empty ID is passed
        // straight to fetchAndLoad.
        String mappoint = configuration.getServerParameters().getString("parameter", "");
        new PremiumNativeAdMapper(configuration, loadCallback).fetchAndLoad(mappoint);
    }
}
