// Stand-in for ExoPlayer 2's TsExtractor, the extractor of MPEG-TS streams.
// Kr() is its factory: a new extractor each call.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;

public final class TsExtractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new TsExtractor()};
    }
}
