/*
 * Drives the BidMachine GAM dynamic adapters and two rendering ad forms inside a Robolectric
 * activity, and prints what each one reports. The loader is registered under "gam_dynamic" and
 * fetched back by that key. One banner and three fullscreen adapters are each loaded with ya,
 * given main-looper time, acted on and then released with tzO. Every wait goes through idle, which
 * advances Robolectric's main-looper clock, so callbacks posted there run only at those points and
 * the steps must stay in this order. One Printer listens to both the video form and the countdown
 * form, and its progress counters are read once playback is over.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdNetwork;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.ads.networks.gam_dynamic.GamAdLoader;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.rendering.internal.adform.AdForm;
import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.adform.countdown.CountdownAdForm;
import io.bidmachine.rendering.internal.adform.video.VideoAdForm;
import io.bidmachine.rendering.internal.event.EventCallback;
import io.bidmachine.rendering.model.AdElementParams;
import io.bidmachine.rendering.model.RenderingError;
import io.bidmachine.unified.DQUe;
import io.bidmachine.unified.FullscreenAdapter;
import io.bidmachine.unified.GiI;
import io.bidmachine.unified.Ir;
import io.bidmachine.unified.IxoYF;
import io.bidmachine.unified.fN;
import io.bidmachine.unified.gghm;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The BidMachine example, run under Robolectric: mvn -B test -Dtest=BidMachineExample
 * The BidMachine SDK's stand-in registers the GAM dynamic network and loads and shows a banner, an
 * interstitial and a rewarded ad through its adapters (and one ad unit without an id, which
 * fails); then, as the rendering engine, plays a video ad form through ExoVideoPlayer and counts a
 * countdown form down.
 */
@RunWith(RobolectricTestRunner.class)
public class BidMachineExample {

    @Test
    public void run() throws Throwable {
        // setup() takes the activity through create, start and resume, so it can host views; the
        // same activity backs the ContextProvider and owns every view added below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider contextProvider = new ContextProvider(activity);
        // Registration must come before get, which looks the network up by the same key string.
        AdNetwork.register(activity, "gam_dynamic", new GamAdLoader());
        AdNetwork gam = AdNetwork.get("gam_dynamic");

        IxoYF banner = gam.createBannerAdapter();
        DQUe bannerCallback = new DQUe();
        // The id goes through adUnit, which wraps it in a waterfall ad unit with no extra params;
        // load callbacks land in bannerCallback.
        banner.ya(contextProvider, bannerCallback, new Ir(), new GiI(), adUnit("/6499/example/banner"));
        // Runs the main-looper tasks that are already due without moving the clock, so whatever
        // the load posted has run before the banner's view is read.
        idle(Duration.ZERO);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The view is read from bannerCallback only after the idle above, and the container is
        // already the activity's content, so the banner is attached to a window.
        container.addView(bannerCallback.getView());
        banner.DQUe();
        // Prints the events bannerCallback collected across ya and DQUe; tzO is called only
        // afterwards, so nothing it triggers appears in this list.
        System.out.println("banner: " + bannerCallback.getEvents());
        banner.tzO();

        fullscreen("interstitial", gam.createInterstitialAdapter(), contextProvider, "/6499/example/interstitial");
        fullscreen("rewarded", gam.createRewardedAdapter(), contextProvider, "/6499/example/rewarded");
        // An empty id is passed through unchanged, so this run shows in its printed events what
        // the adapter reports when the ad unit has no id.
        fullscreen("rewarded without an ad unit id", gam.createRewardedAdapter(), contextProvider, "");

        // A file URI in the activity's cache dir; the same Uri keys the duration metadata below
        // and is the URL given to the video form, so the two must match.
        Uri video = Uri.fromFile(new java.io.File(activity.getCacheDir(), "ad.mp4"));
        // The video's duration as the device's media metadata reader gives it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // One Printer serves both forms; its progress fields are read only after the video has
        // played.
        Printer printer = new Printer();
        // The loader lambda answers at once, on the caller's thread, with the first URL of
        // whatever source it is asked about; the Printer is passed twice, as form listener and as
        // event callback.
        VideoAdForm videoForm = new VideoAdForm(activity, new Object(),
                (source, adId, callback) -> callback.onSuccess(Uri.parse(source.getUrls().get(0))),
                new AdElementParams(null, video.toString(), Collections.emptyMap()), printer, printer, null, null);
        // startPlayback runs before the content view is attached and playVideo runs after; the
        // idle between them lets the work posted by startPlayback run first.
        videoForm.startPlayback();
        idle(Duration.ZERO);
        container.addView(videoForm.contentView());
        videoForm.playVideo();
        // Moves the main-looper clock forward 2500 ms, which is 500 ms past the 2000 ms duration
        // the metadata gives, and runs each progress and quartile task that falls due in that
        // span.
        idle(Duration.ofMillis(2500));
        // The values come only from onProgress, so all three print as 0 if no progress was
        // reported.
        System.out.println("video: progress reported " + printer.progressCount + " times, last at "
                + printer.lastPosition + " of " + printer.duration + " ms");
        videoForm.destroy();

        // Its loader lambda never calls back, and its params carry no URL.
        CountdownAdForm countdown = new CountdownAdForm(activity, new Object(),
                (source, adId, callback) -> { }, new AdElementParams(null, null, Collections.emptyMap()),
                printer, printer, null);
        countdown.register();
        // The duration is given as the string "3000"; the loop samples the text three times, each
        // one simulated second apart.
        countdown.startCountdown("3000");
        for (int second = 0; second < 3; second++) {
            // contentView is cast to TextView, so a different view type from the form would throw
            // ClassCastException here.
            System.out.println("countdown shows " + ((android.widget.TextView) countdown.contentView()).getText());
            idle(Duration.ofSeconds(1));
        }
    }

    /**
     * Loads, shows and releases one fullscreen adapter; each idle runs the tasks posted by the
     * call before it, and the events are printed before tzO.
     */
    private static void fullscreen(String name, FullscreenAdapter adapter, ContextProvider contextProvider,
                                   String adUnitId) throws Throwable {
        fN callback = new fN();
        adapter.ya(contextProvider, callback, new gghm(), new GiI(), adUnit(adUnitId));
        idle(Duration.ZERO);
        adapter.show(contextProvider);
        idle(Duration.ZERO);
        System.out.println(name + ": " + callback.getEvents());
        adapter.tzO();
    }

    private static NetworkAdUnit adUnit(String adUnitId) {
        // The id is kept as given, even when empty; the extra-params map is empty and the flag is
        // false.
        return new NetworkAdUnit(new Waterfall.Configuration.AdUnit(adUnitId, Collections.emptyMap(), false));
    }

    private static void idle(Duration duration) {
        // Robolectric's paused main looper runs tasks only here: idleFor advances its clock by the
        // duration and runs each task due by then, so Duration.ZERO runs only tasks that are
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The rendering engine's side: prints what the forms report.
     */
    private static final class Printer implements AdFormListener, EventCallback {

        /**
         * Written by onProgress: the number of calls, then the position and duration from the
         * latest call, each overwriting the earlier values.
         */
        int progressCount;
        long lastPosition;
        long duration;

        @Override
        public void onAdFormRegistered(@NonNull AdForm adForm) {
            System.out.println("countdown: registered");
        }

        @Override
        public void onReady(@NonNull AdForm adForm) {
            System.out.println("video: ready");
        }

        @Override
        public void onError(@NonNull AdForm adForm, @NonNull RenderingError error) {
            // Both error callbacks only print, so a failure does not stop the test; it goes on to
            // its next step.
            System.out.println("form error: " + error);
        }

        @Override
        public void onPlayerError(@NonNull AdForm adForm, @NonNull RenderingError error) {
            System.out.println("player error: " + error);
        }

        @Override
        public void onStarted() {
            System.out.println("video: started");
        }

        @Override
        public void onProgress(long duration, long position) {
            progressCount++;
            lastPosition = position;
            this.duration = duration;
        }

        @Override
        public void onFirstQuartile() {
            System.out.println("video: first quartile");
        }

        @Override
        public void onMidpoint() {
            System.out.println("video: midpoint");
        }

        @Override
        public void onThirdQuartile() {
            System.out.println("video: third quartile");
        }

        @Override
        public void onCompleted() {
            System.out.println("video: completed");
        }

        @Override
        public void onPaused() {
            System.out.println("video: paused");
        }

        @Override
        public void onResumed() {
            System.out.println("video: resumed");
        }

        @Override
        public void onSkipped() {
            System.out.println("video: skipped");
        }

        @Override
        public void onMute(@Nullable Integer containerId) {
            // containerId may be null; it is not read.
            System.out.println("video: muted");
        }

        @Override
        public void onUnmute(@Nullable Integer containerId) {
            System.out.println("video: unmuted");
        }

        @Override
        public void onCountdownFinished() {
            System.out.println("countdown: finished");
        }
    }
}
