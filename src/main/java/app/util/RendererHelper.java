/*
 * Static entry points for a Renderer's playback speed and release. Both method bodies are empty.
 */
package app.util;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererHelper {
    public static void setPlaybackSpeed(Renderer renderer, float speed, float adjustedSpeed)
            throws ExoPlaybackException {
    }

    public static void release(Renderer renderer) {
    }
}
