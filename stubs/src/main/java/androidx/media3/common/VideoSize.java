// Stand-in for Media3's VideoSize: the size of a video.
// The project names it as a type only (VideoRendererEvents).
package androidx.media3.common;

public final class VideoSize {
}
