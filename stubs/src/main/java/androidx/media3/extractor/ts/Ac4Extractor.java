// Stand-in for Media3's Ac4Extractor, the extractor of AC-4 streams.
// Kr() is its factory: a new extractor each call.
package androidx.media3.extractor.ts;

import androidx.media3.extractor.Extractor;

public final class Ac4Extractor implements Extractor {

    public static Extractor[] Kr() {
        return new Extractor[] {new Ac4Extractor()};
    }
}
