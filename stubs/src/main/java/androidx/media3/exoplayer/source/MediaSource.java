// Stand-in for Media3's MediaSource: gives the media of one item. prepareSource starts it for
// the caller; MediaSourceCaller is told of its timeline.
package androidx.media3.exoplayer.source;

import androidx.annotation.Nullable;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;

public interface MediaSource {

    void prepareSource(MediaSourceCaller caller, @Nullable TransferListener mediaTransferListener, PlayerId playerId);

    interface MediaSourceCaller {
    }
}
