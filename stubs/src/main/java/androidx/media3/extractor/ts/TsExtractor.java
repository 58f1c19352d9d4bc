// Stand-in for Media3's TsExtractor, the extractor of MPEG-TS streams, which parses the
// subtitles it meets with the given parser factory. ya(factory) is its factory: a new extractor each call.
package androidx.media3.extractor.ts;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.text.SubtitleParser;

public final class TsExtractor implements Extractor {

    public final SubtitleParser.Factory subtitleParserFactory;

    public TsExtractor(SubtitleParser.Factory subtitleParserFactory) {
        this.subtitleParserFactory = subtitleParserFactory;
    }

    public static Extractor[] ya(SubtitleParser.Factory subtitleParserFactory) {
        return new Extractor[] {new TsExtractor(subtitleParserFactory)};
    }
}
