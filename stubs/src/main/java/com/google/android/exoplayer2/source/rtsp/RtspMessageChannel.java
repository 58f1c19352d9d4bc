// Stand-in for ExoPlayer 2's RtspMessageChannel: the RTSP control connection.
// The project names it and its MessageListener as types only (RtspListenerEvents).
package com.google.android.exoplayer2.source.rtsp;

public final class RtspMessageChannel {

    public interface MessageListener {
    }
}
