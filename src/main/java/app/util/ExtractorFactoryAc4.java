/*
 * Implements the ExoPlayer2 ExtractorsFactory, returning the array from Ac4Extractor.Kr(). The Uri
 * overload forwards to ExtractorHelper with this factory.
 */
package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

import java.util.Map;

public final class ExtractorFactoryAc4 implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        return Ac4Extractor.Kr();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorHelper.createExtractors(this, uri, map);
    }
}
