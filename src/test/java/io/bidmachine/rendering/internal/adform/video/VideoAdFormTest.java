/*
 * Tests the events VideoAdForm reports while it plays, when it is stopped and when it has no url.
 * Both callbacks are dynamic proxies that record method names in call order. The loader passed in
 * reports success at once with the resource's first url. readyForm gives that url a duration
 * through the shadowed MediaMetadataRetriever, starts playback and idles once. The form is
 * therefore ready before a test plays it.
 */
package io.bidmachine.rendering.internal.adform.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.event.EventCallback;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.UrlResourceSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoAdFormTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Records each event by its method name, with the error's message; progress is left out.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (!method.getName().equals("onProgress")) {
                // Calls with exactly two arguments get the second one appended; for an error that
                // is its message, as in "onError Invalid adm url (null)".
                events.add(method.getName() + (args != null && args.length == 2 ? " " + args[1] : ""));
            }
            return null;
        }));
    }

    private VideoAdForm form(AdElementParams params) {
        return new VideoAdForm(RuntimeEnvironment.getApplication(), new Object(),
                (source, adId, callback) -> callback.onSuccess(Uri.parse(source.getUrls().get(0))),
                params, recorder(AdFormListener.class), recorder(EventCallback.class), null, null);
    }

    private VideoAdForm readyForm() {
        Uri video = Uri.parse("https://ads.invalid/ad.mp4");
        // The duration is registered for the same url the loader hands back, and 1000 ms is short
        // enough to finish inside the 2-second idle below.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        AdElementParams.Resource resource = new AdElementParams.Resource(
                new UrlResourceSource(Collections.singletonList(video.toString())));
        VideoAdForm form = form(new AdElementParams(resource, null, Collections.emptyMap()));
        form.startPlayback();
        idle(Duration.ZERO);
        return form;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void playsItsVideoToCompletion() {
        VideoAdForm form = readyForm();
        form.playVideo();
        // Two seconds of looper time pass the 1-second video, so all quartiles and the completion
        // are reported.
        idle(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("onReady", "onResumed", "onStarted", "onFirstQuartile", "onMidpoint",
                "onThirdQuartile", "onCompleted"), events);
    }

    @Test
    public void stopSkipsThePlayingVideo() {
        VideoAdForm form = readyForm();
        form.playVideo();
        idle(Duration.ofMillis(100));
        // Events from loading and starting are dropped, so only what stop reports is compared.
        events.clear();
        form.stop();
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("onPaused", "onSkipped"), events);
    }

    @Test
    public void noUrlToPlayIsAnError() {
        // No resource means no url; the error is recorded without any idling, so it is raised
        // during startPlayback itself.
        form(new AdElementParams(null, null, Collections.emptyMap())).startPlayback();
        assertEquals(Collections.singletonList("onError Invalid adm url (null)"), events);
    }
}
