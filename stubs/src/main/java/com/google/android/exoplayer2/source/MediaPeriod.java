// Stand-in for ExoPlayer 2's MediaPeriod: one period of a media source.
// The project names it as a type only (MediaPeriodLists).
package com.google.android.exoplayer2.source;

public interface MediaPeriod {
}
