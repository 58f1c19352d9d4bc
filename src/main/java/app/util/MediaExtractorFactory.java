/*
 * Implements eb. The variant taking a Uri and headers delegates to
 * MediaFactoryDefaults.createForUri, passing this factory. The no-argument variant returns ji.d().
 */
package app.util;

import android.net.Uri;

import com.vallania.sdk.video.guava.eb;
import com.vallania.sdk.video.guava.ji;
import com.vallania.sdk.video.guava.za;

import java.util.Map;

public final class MediaExtractorFactory implements eb {
    @Override
    public za[] a(Uri uri, Map responseHeaders) {
        return MediaFactoryDefaults.createForUri(this, uri, responseHeaders);
    }

    @Override
    public final za[] b() {
        return ji.d();
    }
}
