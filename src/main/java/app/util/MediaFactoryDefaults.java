package app.util;

import android.net.Uri;

import com.vallania.sdk.video.guava.eb;
import com.vallania.sdk.video.guava.za;

import java.util.List;
import java.util.Map;

/**
 * What a Vallania extractor factory does where it does not pick by stream.
 */
final class MediaFactoryDefaults {

    /** A factory that does not pick by URI or response headers makes its plain set. */
    static za[] createForUri(eb factory, Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.b();
    }
}
