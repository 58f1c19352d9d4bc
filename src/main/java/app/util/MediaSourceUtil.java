/*
 * Static media-source helpers that mostly return fixed answers: isItemSupported is always false,
 * isSourceReady always true, getTimeline always null and attachItem does nothing; only
 * prepareSource touches the source.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource;

public final class MediaSourceUtil {
    @UnstableApi
    public static boolean isItemSupported(MediaSource mediaSource, MediaItem mediaItem) {
        return false;
    }

    @UnstableApi
    public static void attachItem(MediaSource mediaSource, MediaItem mediaItem) {

    }

    @UnstableApi
    public static boolean isSourceReady(MediaSource mediaSource) {
        return true;
    }

    @Deprecated
    @UnstableApi
    public static void prepareSource(
            MediaSource mediaSource,
            MediaSource.MediaSourceCaller caller,
            @Nullable TransferListener mediaTransferListener) {
        // Delegates to the three-argument prepareSource with PlayerId.UNSET, so no player identity
        // is attached to this preparation.
        mediaSource.prepareSource(caller, mediaTransferListener, PlayerId.UNSET);
    }

    @Nullable
    @UnstableApi
    public static Timeline getTimeline(MediaSource mediaSource) {
        return null;
    }
}
