// Stand-in for the Vallania SDK's eb (an obfuscated name): a factory of media extractors; b() makes
// its plain set, a(uri, responseHeaders) the set for one stream.
package com.vallania.sdk.video.guava;

import android.net.Uri;
import java.util.List;
import java.util.Map;

public interface eb {

    za[] a(Uri uri, Map<String, List<String>> responseHeaders);

    za[] b();
}
