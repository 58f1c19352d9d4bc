// Stand-in for Media3's PlayerId: identifies a player; UNSET is no player.
package androidx.media3.exoplayer.analytics;

public final class PlayerId {

    public static final PlayerId UNSET = new PlayerId();
}
