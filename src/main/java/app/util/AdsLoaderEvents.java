/*
 * Static methods named after the AdsLoader.EventListener callbacks for a load error, a
 * playback-state update, an ad being prepared and ads completing. Each takes the listener as its
 * first argument, but every body is empty, so no call reaches the listener.
 */
package app.util;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

public final class AdsLoaderEvents {
    public static void onAdLoadError(AdsLoader.EventListener listener, AdsMediaSource.AdLoadException error, DataSpec dataSpec) {
    }

    public static void onAdPlaybackStateUpdated(AdsLoader.EventListener listener, AdPlaybackState adPlaybackState) {
    }

    public static void onAdPrepared(AdsLoader.EventListener listener) {
    }

    public static void onAdsComplete(AdsLoader.EventListener listener) {
    }
}
