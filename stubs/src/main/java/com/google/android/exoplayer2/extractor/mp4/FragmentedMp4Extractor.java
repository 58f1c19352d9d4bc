// Stand-in for ExoPlayer 2's FragmentedMp4Extractor, the extractor of fragmented MP4 streams.
// Kr() is its factory: a new extractor each call.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.extractor.Extractor;

public final class FragmentedMp4Extractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new FragmentedMp4Extractor()};
    }
}
