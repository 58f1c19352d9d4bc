/*
 * Static wrapper that builds an Android NotificationChannel from an id, a display name and an
 * importance. It only constructs the channel and does not register it with the system.
 */
package app.util;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    public static NotificationChannel createChannel(String channelId,
                                                    CharSequence channelName,
                                                    int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
