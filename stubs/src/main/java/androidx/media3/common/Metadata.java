// Stand-in for Media3's Metadata: the metadata entries of a stream.
// The project names it and its Entry as types only (MetadataEntryHelper).
package androidx.media3.common;

public final class Metadata {

    public interface Entry {
    }
}
