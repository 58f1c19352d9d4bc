// Stand-in for Media3's DecoderCounters: counts of a decoder's work.
// The project names it as a type only (VideoRendererEvents).
package androidx.media3.exoplayer;

public final class DecoderCounters {
}
