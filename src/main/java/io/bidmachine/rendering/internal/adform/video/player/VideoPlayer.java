package io.bidmachine.rendering.internal.adform.video.player;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A video player as the ad forms drive it. The default methods are the names the forms use for
 * the player's own: view is getView, duration is getDuration, setSource is load, resume is play
 * and skip is stop.
 */
public interface VideoPlayer {

    void play();

    void pause();

    void prepare();

    void stop();

    void replay();

    void destroy();

    void load(@NonNull Uri uri);

    void mute(@Nullable Integer decreaseLevel);

    void unmute(@Nullable Integer increaseLevel);

    long getDuration();

    float getVolume();

    void setListener(@Nullable PlayerListener listener);

    View getView();

    default View view() {
        return getView();
    }

    default long duration() {
        return getDuration();
    }

    default void setSource(@NonNull Uri uri) {
        load(uri);
    }

    default void resume() {
        play();
    }

    default void skip() {
        stop();
    }
}
