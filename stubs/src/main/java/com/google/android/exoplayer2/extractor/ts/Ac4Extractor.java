// Stand-in for ExoPlayer 2's Ac4Extractor, the extractor of AC-4 streams.
// Kr() is its factory: a new extractor each call.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.extractor.Extractor;

public final class Ac4Extractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new Ac4Extractor()};
    }
}
