// Stand-in for Media3's DecoderReuseEvaluation: whether a decoder can be kept for a new format.
// The project names it as a type only (VideoRendererEvents).
package androidx.media3.exoplayer;

public final class DecoderReuseEvaluation {
}
