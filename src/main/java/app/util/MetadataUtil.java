/*
 * Metadata entry helpers that produce nothing: toFormat and extractArtwork return null for every
 * entry, and populateMediaMetadata leaves the builder untouched.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataUtil {

  @Nullable
  public static Format toFormat(Metadata.Entry entry) {
    return null;
  }

  public static void populateMediaMetadata(Metadata.Entry entry, MediaMetadata.Builder builder) {}

  @Nullable
  public static byte[] extractArtwork(Metadata.Entry entry) {
    return null;
  }
}
