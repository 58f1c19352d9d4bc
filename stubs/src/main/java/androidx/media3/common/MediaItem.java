// Stand-in for Media3's MediaItem: one item of a playlist.
// The project names it as a type only (MediaSourceUtil).
package androidx.media3.common;

public final class MediaItem {
}
