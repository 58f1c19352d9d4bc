// Stand-in for Media3's DataSource: reads media data.
// The project names it as a type only (DataSourceHeaders).
package androidx.media3.datasource;

public interface DataSource {
}
