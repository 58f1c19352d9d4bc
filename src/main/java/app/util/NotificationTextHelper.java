/*
 * Supplies content text for a player notification. It ignores both the adapter and player
 * arguments and always returns null.
 */
package app.util;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationTextHelper {
    @Nullable
    public static CharSequence getContentText(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
        return null;
    }
}
