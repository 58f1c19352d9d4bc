// Stand-in for ExoPlayer 2's Extractor: reads the samples of one container format.
// The project names it as a type only (the extractor factories in app/util).
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
