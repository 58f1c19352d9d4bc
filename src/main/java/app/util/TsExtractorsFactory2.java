package app.util;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

import java.util.Map;

/**
 * The extractor list comes from TsExtractor.ya. The other overrides are delegated to
 * Media3FactoryDefaults with this instance.
 */
public final class TsExtractorsFactory2 implements ExtractorsFactory {

    /**
     * Final, so createExtractors always uses the factory given to the constructor.
     */
    public final SubtitleParser.Factory subtitleParserFactory;

    public TsExtractorsFactory2(SubtitleParser.Factory subtitleParserFactory) {
        this.subtitleParserFactory = subtitleParserFactory;
    }

    @Override
    public Extractor[] createExtractors() {
        return TsExtractor.ya(subtitleParserFactory);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return Media3FactoryDefaults.experimentalSetTextTrackTranscodingEnabled(this, enabled);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        // The field cannot change here; the result is whatever Media3FactoryDefaults returns for
        // this instance.
        return Media3FactoryDefaults.setSubtitleParserFactory(this, factory);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return Media3FactoryDefaults.createExtractors(this, uri, map);
    }

}
