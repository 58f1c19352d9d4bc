// Stand-in for Cache of the modified Volley the SDK uses (com.android.volley). Only its Entry type
// is used: what a parsed response was built from. This stand-in caches nothing.
package com.android.volley;

import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
