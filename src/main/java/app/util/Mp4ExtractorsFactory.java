package app.util;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

/** Provides the default MP4 extractors. */
public final class Mp4ExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        return FragmentedMp4Extractor.Kr();
    }

    /**
     * Uses the ExoPlayer2 extractor API; URI-based creation forwards to
     * ExtractorHelper with this factory.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return ExtractorHelper.createExtractors(this, uri, responseHeaders);
    }
}
