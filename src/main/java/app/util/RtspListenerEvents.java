/*
 * Two static methods named after RtspMessageChannel.MessageListener callbacks; both bodies are
 * empty, so neither one calls the listener.
 */
package app.util;

import com.google.android.exoplayer2.source.rtsp.RtspMessageChannel;

import java.util.List;

public final class RtspListenerEvents {
    public static void onSendFailed(RtspMessageChannel.MessageListener listener, List messages, Exception exception) {
    }

    public static void onError(RtspMessageChannel.MessageListener listener, Exception exception) {
    }
}
