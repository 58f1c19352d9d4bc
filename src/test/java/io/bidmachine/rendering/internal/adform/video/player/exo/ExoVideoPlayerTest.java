/*
 * Tests the events ExoVideoPlayer sends its listener for playback quartiles, for mute and volume,
 * and for a source it cannot read. player(duration) registers the duration metadata only when it
 * is given, then loads, prepares and idles once. Passing null therefore leaves the source without
 * a duration, which is the error case. The listener is a proxy that records names in call order
 * and leaves out position updates.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import io.bidmachine.rendering.internal.adform.video.player.PlayerListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ExoVideoPlayerTest {

    private final Uri video = Uri.parse("file:///data/ad.mp4");
    private final List<String> events = new ArrayList<>();

    /**
     * Records each event by its method name, with its value for mute and volume; positions are left
     * out.
     */
    private PlayerListener recorder() {
        return (PlayerListener) Proxy.newProxyInstance(PlayerListener.class.getClassLoader(),
                new Class<?>[]{PlayerListener.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("onMuteChanged") || name.equals("onVolumeChanged")) {
                        // args[1] carries the new value, as in "onMuteChanged true" or
                        // "onVolumeChanged 0.0".
                        events.add(name + " " + args[1]);
                    } else if (!name.equals("onPositionChanged")) {
                        events.add(name);
                    }
                    return null;
                });
    }

    private ExoVideoPlayer player(String duration) {
        if (duration != null) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        }
        ExoVideoPlayer player = new ExoVideoPlayer(RuntimeEnvironment.getApplication());
        player.setListener(recorder());
        player.load(video);
        // prepare comes before the idle so that the preparation's callbacks run inside this
        // helper.
        player.prepare();
        idle(Duration.ZERO);
        return player;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void playsThroughTheQuartilesToOneFinish() {
        ExoVideoPlayer player = player("2000");
        player.play();
        // Three seconds cover the 2000 ms video, so the single "onFinish" is recorded before the
        // pause.
        idle(Duration.ofSeconds(3));
        player.pause();
        assertEquals(Arrays.asList("onStart", "onResume", "onImpression", "onFirstQuartile", "onMidpoint",
                "onThirdQuartile", "onFinish"), events);
        // The duration is the 2000 ms registered as metadata.
        assertEquals(2000, player.getDuration());
    }

    @Test
    public void muteReportsOnceAndUnmuteReportsBack() {
        ExoVideoPlayer player = player("2000");
        events.clear();
        player.mute(null);
        // A second mute while already muted reports nothing, so the list holds one mute pair and
        // one unmute pair.
        player.mute(null);
        player.unmute(null);
        assertEquals(Arrays.asList("onMuteChanged true", "onVolumeChanged 0.0", "onMuteChanged false",
                "onVolumeChanged 1.0"), events);
    }

    @Test
    public void sourceErrorWarnsBeforePlayAndEndsThePlaybackAfter() {
        // Without duration metadata, preparing only warns.
        player(null);
        assertEquals(Arrays.asList("onWarning"), events);
        events.clear();

        ExoVideoPlayer player = new ExoVideoPlayer(RuntimeEnvironment.getApplication());
        player.setListener(recorder());
        player.load(video);
        // Played without prepare, the same source reports an error and then ends the playback with
        // "onFinish".
        player.play();
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("onError", "onFinish"), events);
    }
}
