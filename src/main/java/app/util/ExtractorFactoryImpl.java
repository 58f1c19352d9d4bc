/*
 * ExtractorsFactory that hands both creation calls to ExtractorHelper: the no-argument form takes
 * its default set, the Uri form also passes this factory along.
 */
package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public final class ExtractorFactoryImpl implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return ExtractorHelper.defaultExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorHelper.createExtractors(this, uri, map);
    }
}
