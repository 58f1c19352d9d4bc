// Stand-in for Media3's DataSpec: where and what to read from a data source.
// The project names it as a type only (AdsLoaderEvents).
package androidx.media3.datasource;

public final class DataSpec {
}
