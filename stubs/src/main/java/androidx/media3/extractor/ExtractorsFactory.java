// Stand-in for Media3's ExtractorsFactory: makes the extractors a player tries on a stream.
// Every factory of the project writes all four members (the defaults are in app.util.Media3FactoryDefaults).
package androidx.media3.extractor;

import android.net.Uri;
import androidx.media3.extractor.text.SubtitleParser;
import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {

    Extractor[] createExtractors();

    Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);

    ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled);

    ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory);
}
