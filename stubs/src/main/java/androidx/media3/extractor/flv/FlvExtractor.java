// Stand-in for Media3's FlvExtractor, the extractor of FLV streams.
// Kr() is its factory: a new extractor each call.
package androidx.media3.extractor.flv;

import androidx.media3.extractor.Extractor;

public final class FlvExtractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new FlvExtractor()};
    }
}
