/*
 * Static methods named after the ten VideoRendererEventListener callbacks, from enable and decoder
 * setup through format, size and frame events to disable, release and codec errors. Each takes the
 * listener first, followed by that callback's arguments. Every body is empty, so none of them
 * calls the listener or affects playback.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoRendererEvents {
    public static void onVideoEnabled(VideoRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onVideoDecoderInitialized(VideoRendererEventListener listener, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /**
     * decoderReuseEvaluation may be null, as its annotation allows; the empty body reads neither
     * argument.
     */
    public static void onVideoInputFormatChanged(VideoRendererEventListener listener, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void onDroppedFrames(VideoRendererEventListener listener, long count, int elapsedMs) {
    }

    public static void onVideoSizeChanged(VideoRendererEventListener listener, VideoSize videoSize) {
    }

    /**
     * output is typed as Object, so any kind of output object can be passed without a cast.
     */
    public static void onRenderedFirstFrame(VideoRendererEventListener listener, Object output, long renderTimeMs) {
    }

    public static void onVideoDisabled(VideoRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onVideoFrameRendered(VideoRendererEventListener listener, int renderedFrameCount, long renderTimeNs) {
    }

    public static void onVideoDecoderReleased(VideoRendererEventListener listener, String decoderName) {
    }

    public static void onVideoCodecError(VideoRendererEventListener listener, Exception error) {
    }
}
