/*
 * Every method ignores its arguments: toRawBytes() and toFormat() return null, and
 * applyToMetadata() leaves the builder unchanged whatever the entry.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class MetadataEntryHelper {

    @Nullable
    public static byte[] toRawBytes(Metadata.Entry entry) {
        return null;
    }

    public static void applyToMetadata(Metadata.Entry entry, MediaMetadata.Builder builder) {
    }

    @Nullable
    public static Format toFormat(Metadata.Entry entry) {
        return null;
    }
}
