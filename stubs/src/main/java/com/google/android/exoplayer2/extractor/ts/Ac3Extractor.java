// Stand-in for ExoPlayer 2's Ac3Extractor, the extractor of AC-3 streams.
// Kr() is its factory: a new extractor each call.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;

public final class Ac3Extractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new Ac3Extractor()};
    }
}
