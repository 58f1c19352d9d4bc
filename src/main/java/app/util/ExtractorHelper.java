package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The shared parts of the ExoPlayer 2 extractor factories in this package.
 */
final class ExtractorHelper {

    /** One extractor of each format these factories know. */
    static Extractor[] defaultExtractors() {
        List<Extractor> all = new ArrayList<>();
        for (Extractor[] each : new Extractor[][] {MatroskaExtractor.Kr(), FragmentedMp4Extractor.Kr(),
                Ac3Extractor.Kr(), Ac4Extractor.Kr(), TsExtractor.Kr()}) {
            Collections.addAll(all, each);
        }
        return all.toArray(new Extractor[0]);
    }

    /** A factory that does not pick by URI or response headers makes its plain set. */
    static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors();
    }
}
