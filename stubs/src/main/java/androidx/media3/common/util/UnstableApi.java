// Stand-in for Media3's UnstableApi: marks API that may change between releases.
package androidx.media3.common.util;

public @interface UnstableApi {
}
