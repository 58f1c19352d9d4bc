// Stand-in for ExoPlayer 2's ExtractorsFactory: makes the extractors a player tries on a stream.
// Unless a factory picks by URI or response headers, it makes its plain set.
package com.google.android.exoplayer2.extractor;

import android.net.Uri;
import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {

    Extractor[] createExtractors();

    default Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return createExtractors();
    }
}
