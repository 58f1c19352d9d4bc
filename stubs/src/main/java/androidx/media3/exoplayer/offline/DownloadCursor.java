// Stand-in for Media3's DownloadCursor: a cursor over the rows of stored downloads.
package androidx.media3.exoplayer.offline;

public interface DownloadCursor {

    int getCount();

    int getPosition();

    boolean moveToPosition(int position);
}
