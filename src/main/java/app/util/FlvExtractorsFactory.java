package app.util;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

/** Provides the default {@link Extractor} instances for FLV. */
public final class FlvExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        return FlvExtractor.Kr();
    }

    /**
     * These overrides forward to Media3FactoryDefaults with this factory. Transcoding,
     * subtitle parser and URI-based creation therefore follow those shared defaults, not
     * FLV-specific code.
     */
    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return Media3FactoryDefaults.experimentalSetTextTrackTranscodingEnabled(this, enabled);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return Media3FactoryDefaults.setSubtitleParserFactory(this, factory);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return Media3FactoryDefaults.createExtractors(this, uri, responseHeaders);
    }
}
