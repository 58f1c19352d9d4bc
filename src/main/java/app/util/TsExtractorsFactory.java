package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Map;

/**
 * Used where ExoPlayer asks for extractors. Both overloads are routed through TsExtractor or
 * ExtractorHelper only.
 */
public final class TsExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        // Returns only what TsExtractor.Kr yields. This factory adds no other extractor types.
        return TsExtractor.Kr();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // Hands this factory to ExtractorHelper instead of building extractors here.
        return ExtractorHelper.createExtractors(this, uri, responseHeaders);
    }
}
