/*
 * noOp accepts a BinarySearchSeeker.TimestampSeeker and does nothing with it.
 */
package app.util;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class TimestampSeekerDefaults {
    public static void noOp(BinarySearchSeeker.TimestampSeeker seeker) {
    }
}
