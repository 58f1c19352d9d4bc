// Stand-in for Media3's TransferListener: hears data transfers.
// The project names it as a type only (MediaSourceUtil).
package androidx.media3.datasource;

public interface TransferListener {
}
