// Stand-in for ExoPlayer 2's Renderer: renders one kind of track.
// The project names it as a type only (RendererHelper).
package com.google.android.exoplayer2;

public interface Renderer {
}
