/*
 * Implements the Media3 ExtractorsFactory around Ac4Extractor.Kr(). The transcoding,
 * subtitle-parser and Uri-based methods forward to Media3FactoryDefaults with this factory as the
 * first argument.
 */
package app.util;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac4Extractor;

import java.util.Map;

public final class ExtractorFactoryAc4Subtitles implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return Ac4Extractor.Kr();
    }

    /**
     * Whatever Media3FactoryDefaults returns is handed back to the caller in place of this
     * factory.
     */
    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return Media3FactoryDefaults.experimentalSetTextTrackTranscodingEnabled(this, z);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return Media3FactoryDefaults.setSubtitleParserFactory(this, factory);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return Media3FactoryDefaults.createExtractors(this, uri, map);
    }
}
