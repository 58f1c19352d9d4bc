// Stand-in for ExoPlayer 2's MatroskaExtractor, the extractor of Matroska streams.
// Kr() is its factory: a new extractor each call.
package com.google.android.exoplayer2.extractor.mkv;

import com.google.android.exoplayer2.extractor.Extractor;

public final class MatroskaExtractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new MatroskaExtractor()};
    }
}
