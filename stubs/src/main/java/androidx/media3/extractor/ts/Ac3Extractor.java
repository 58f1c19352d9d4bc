// Stand-in for Media3's Ac3Extractor, the extractor of AC-3 streams.
// Kr() is its factory: a new extractor each call.
package androidx.media3.extractor.ts;

import androidx.media3.extractor.Extractor;

public final class Ac3Extractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new Ac3Extractor()};
    }
}
