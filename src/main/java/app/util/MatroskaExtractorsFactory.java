/*
 * Supplies ExoPlayer with Matroska extractors: the plain call returns the array from
 * MatroskaExtractor.Kr(), and the URI-aware overload delegates to ExtractorHelper.
 */
package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

import java.util.Map;

/**
 * The URI-aware overload passes itself along with its arguments to ExtractorHelper.
 */
public final class MatroskaExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        return MatroskaExtractor.Kr();
    }

    /**
     * Adds no URI- or header-based choice of its own.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorHelper.createExtractors(this, uri, map);
    }
}
