/*
 * Holds two static callbacks for a surface texture, one for a new width and height and one for a
 * frame update, each also given the surface listener.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import android.graphics.SurfaceTexture;

public final class SurfaceTextureHandler {

    public static void surfaceSizeChanged(VideoSurfaceListener surfaceListener,
                                          SurfaceTexture texture,
                                          int w,
                                          int h) {
    }

    public static void surfaceUpdated(VideoSurfaceListener surfaceListener, SurfaceTexture texture) {
    }
}
