// Stand-in for Media3's Timeline: the windows and periods of a media source.
// The project names it as a type only (MediaSourceUtil).
package androidx.media3.common;

public final class Timeline {
}
