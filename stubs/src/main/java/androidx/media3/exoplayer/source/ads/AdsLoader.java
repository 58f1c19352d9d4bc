// Stand-in for Media3's AdsLoader: loads the ads of a media item.
// The project names it and its EventListener as types only (AdsLoaderEvents).
package androidx.media3.exoplayer.source.ads;

public interface AdsLoader {

    interface EventListener {
    }
}
