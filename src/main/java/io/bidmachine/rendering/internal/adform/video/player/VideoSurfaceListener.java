/*
 * Gives the TextureView surface-texture callback its own type here, adding no methods.
 */
package io.bidmachine.rendering.internal.adform.video.player;

import android.view.TextureView;

public interface VideoSurfaceListener extends TextureView.SurfaceTextureListener {
}
