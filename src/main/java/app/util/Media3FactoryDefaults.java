package app.util;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

/**
 * What a Media3 extractor factory of this package does where it has nothing of its own: it makes its
 * plain set whatever the URI, and keeps no transcoding switch or subtitle parser factory.
 */
final class Media3FactoryDefaults {

    static ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(ExtractorsFactory factory, boolean enabled) {
        return factory;
    }

    static ExtractorsFactory setSubtitleParserFactory(ExtractorsFactory factory, SubtitleParser.Factory subtitleParserFactory) {
        return factory;
    }

    static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors();
    }
}
