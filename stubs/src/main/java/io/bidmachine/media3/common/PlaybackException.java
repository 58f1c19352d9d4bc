// Stand-in for BidMachine's relocated Media3 PlaybackException: why playback failed.
package io.bidmachine.media3.common;

import androidx.annotation.Nullable;

public class PlaybackException extends Exception {

    public PlaybackException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
