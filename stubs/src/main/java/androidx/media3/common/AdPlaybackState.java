// Stand-in for Media3's AdPlaybackState: the ad groups of a media item and how far they played.
// The project names it as a type only (AdsLoaderEvents).
package androidx.media3.common;

public final class AdPlaybackState {
}
