// Stand-in for Media3's VideoRendererEventListener: hears video renderer events.
// The project names it as a type only (VideoRendererEvents).
package androidx.media3.exoplayer.video;

public interface VideoRendererEventListener {
}
