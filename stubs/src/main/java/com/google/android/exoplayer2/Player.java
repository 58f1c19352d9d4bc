// Stand-in for ExoPlayer 2's Player: a media player.
// The project names it as a type only (NotificationTextHelper).
package com.google.android.exoplayer2;

public interface Player {
}
