// Stand-in for androidx core's IntentSanitizer (an AAR): keeps of an intent only what its Builder
// allows. WMf is the Builder's rule for data URIs before any is allowed: it allows none.
package androidx.core.content;

import android.net.Uri;

public final class IntentSanitizer {

    public static final class Builder {

        public static boolean WMf(Uri uri) {
            return false;
        }
    }
}
