// Stand-in for Media3's AdsMediaSource: a media source with ads inserted.
// The project names it and its AdLoadException as types only (AdsLoaderEvents).
package androidx.media3.exoplayer.source.ads;

import java.io.IOException;

public final class AdsMediaSource {

    public static final class AdLoadException extends IOException {
    }
}
