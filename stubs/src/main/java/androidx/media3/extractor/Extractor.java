// Stand-in for Media3's Extractor: reads the samples of one container format.
// The project names it as a type only (the extractor factories in app/util).
package androidx.media3.extractor;

public interface Extractor {
}
