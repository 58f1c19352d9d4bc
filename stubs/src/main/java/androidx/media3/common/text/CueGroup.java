// Stand-in for Media3's CueGroup: the cues shown at one time.
// The project names it as a type only (TextOutputAdapter).
package androidx.media3.common.text;

public final class CueGroup {
}
