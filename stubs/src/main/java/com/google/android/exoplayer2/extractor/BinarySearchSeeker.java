// Stand-in for ExoPlayer 2's BinarySearchSeeker: seeks by binary search over timestamps.
// The project names it and its TimestampSeeker as types only (TimestampSeekerDefaults).
package com.google.android.exoplayer2.extractor;

public class BinarySearchSeeker {

    public interface TimestampSeeker {
    }
}
