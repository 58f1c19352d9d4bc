// Stand-in for Media3's MediaClock: the clock of a renderer that plays by its own time.
// The project names it as a type only (MediaClockHelper).
package androidx.media3.exoplayer;

public interface MediaClock {
}
