// Stand-in for ExoPlayer 2's PlayerNotificationManager: the player's media notification.
// The project names it and its MediaDescriptionAdapter as types only (NotificationTextHelper).
package com.google.android.exoplayer2.ui;

public final class PlayerNotificationManager {

    public interface MediaDescriptionAdapter {
    }
}
