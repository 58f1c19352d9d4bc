/*
 * Returns a new NetworkEvent.Builder on each call, with nothing preset.
 */
package app.util;

import android.media.metrics.NetworkEvent;

public final class NetworkEventBuilders {
    public static NetworkEvent.Builder newBuilder() {
        return new NetworkEvent.Builder();
    }
}
