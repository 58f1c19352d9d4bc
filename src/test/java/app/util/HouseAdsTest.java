/*
 * Tests the house ad views and the announcement dialog on Robolectric activities. A Recorder
 * listener logs each callback as a string, so a test compares the whole callback sequence.
 * IconAdView adds an overlay on top of android.R.id.content, which the tests walk by child index.
 * VideoAdView fetches from file: URLs written into the app cache directory and reports success or
 * failure once; showView then starts PlayAdsVideoAct or VideoAct depending on apiId, and the tests
 * check the extras of that intent. Fetch results reach the listener through the main looper, so
 * waitFor polls while idling it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.self.api.act.PlayAdsVideoAct;
import com.self.api.act.VideoAct;
import com.self.api.base.AdData;
import com.self.api.video.VideoSubscribeEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The house ads (icon wall and video) and the announcement dialog. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /** The listener a house ad reports to. */
    static class Recorder extends AdInfo {
        /**
         * Every callback except onSpreadPrepareClosed appends here, in call order.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onRecieveSuccess(View adView, String data, boolean isUpdate) {
            calls.add("success");
        }

        @Override
        public void onRecieveFailed(View adView, String msg) {
            calls.add("failed");
        }

        @Override
        public void onClicked(View adView) {
            calls.add("clicked");
        }

        @Override
        public void onDisplayed(View adView) {
            calls.add("displayed");
        }

        @Override
        public void onClosedAd(View adView) {
            calls.add("closed");
        }

        @Override
        public void onCompleted(View adView) {
            calls.add("completed");
        }

        @Override
        public void onSpreadPrepareClosed() {
        }

        @Override
        public void onAdPlay() {
            calls.add("play");
        }

        @Override
        public void onShowIconView(String pkg, boolean isAd) {
            calls.add("shown " + pkg + " " + isAd);
        }

        @Override
        public void onClickIconView(String pkg, boolean isAd) {
            calls.add("tapped " + pkg + " " + isAd);
        }

        @Override
        public void onReceiveIconsSuccess(View bannerView, List<IconItem> icons) {
            calls.add("icons " + icons.size());
        }
    }

    /**
     * Writes a three-byte file into the app cache directory and returns its file: URI, so the ad
     * fetch reads a local file.
     */
    private static String clipUrl(String name) throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] {1, 2, 3});
        }
        return clip.toURI().toString();
    }

    /** Waits for the listener's first call, then lets the other request's callback land too. */
    private static void waitFor(Recorder listener) throws InterruptedException {
        // Polls up to 500 times 10 ms, five seconds in all, idling the main looper each time
        // because the listener is called from queued work.
        for (int i = 0; i < 500 && listener.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the first call a further 100 ms and idle let a second request's callback land, so
        // a duplicate report would show up.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoAdView video(Activity activity, int apiId, Recorder listener, Map<String, Object> fields)
            throws InterruptedException {
        VideoAdView view = new VideoAdView(activity, apiId, "pos-1", "VIDEO", listener);
        // Receiving the ad data starts the fetch whose result waitFor waits for.
        view.receiveAdData(new AdData(fields));
        waitFor(listener);
        return view;
    }

    @Test
    public void iconWallShowsTheIconsItIsGivenInOrderAndReportsThem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Recorder listener = new Recorder();
        IconAdView view = new IconAdView(activity, 1, "app-1", "ICON", listener);
        // Three icons out of order by their numbers; the second uses the app's own package name.
        List<IconItem> items = new ArrayList<>(List.of(new IconItem("c", "com.example.c", 3, true),
                new IconItem("a", activity.getPackageName(), 1, true), new IconItem("b", "com.example.b", 2, false)));
        view.receiveIconAdsData(items);
        // Received twice, yet the expected calls hold "icons 3" once.
        view.receiveIconAdsData(items);
        view.showIconAds();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child added to the content frame.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup panel = (ViewGroup) overlay.getChildAt(0);
        // The panel's child 2 wraps the grid and child 1 is the close button.
        RecyclerView grid = (RecyclerView) ((ViewGroup) panel.getChildAt(2)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            StringBuilder names = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Child 1 of each cell is the TextView showing the package name.
                names.append(((TextView) ((ViewGroup) row.getChildAt(c)).getChildAt(1)).getText()).append(' ');
            }
            rows.add(names.toString().trim());
        }
        // Expected layout: ordered by number (1, 2, then 3), two per row, so 3 icons make two
        // rows.
        assertEquals(List.of(activity.getPackageName() + " com.example.b", "com.example.c"), rows);

        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        View close = panel.getChildAt(1);
        // Closing twice records "closed" only once.
        close.performClick();
        close.performClick();
        assertFalse(overlay.isAttachedToWindow());
        // The app's own package is reported with isAd false even though its item was built with
        // true.
        assertEquals(List.of("icons 3", "shown a false", "shown b false", "shown c true", "tapped c true", "closed"),
                listener.calls);
    }

    @Test
    public void iconWallShownAgainAfterItsCloseClosesAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Recorder listener = new Recorder();
        IconAdView view = new IconAdView(activity, 1, "app-1", "ICON", listener);
        view.receiveIconAdsData(new ArrayList<>(List.of(new IconItem("a", "com.example.a", 1, false))));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each show and close adds the overlay again, reports the icon again and reports closed
        // again.
        for (int i = 0; i < 2; i++) {
            view.showIconAds();
            ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            ((ViewGroup) overlay.getChildAt(0)).getChildAt(1).performClick();
            assertFalse(overlay.isAttachedToWindow());
        }
        assertEquals(List.of("icons 1", "shown a false", "closed", "shown a false", "closed"), listener.calls);
    }

    @Test
    public void videoAdFetchesItsVideoPlaysItInThePlayerAndReportsEachStep() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Recorder listener = new Recorder();
        Map<String, Object> fields = new HashMap<>();
        // The video comes from a local clip; the icon and card URLs only lend their file names.
        fields.put("videoUrl", clipUrl("clip.mp4"));
        fields.put("videoDuration", 15);
        fields.put("adType", "game");
        fields.put("iconUrl", "http://ads.test/icon.png");
        fields.put("cards", List.of(Map.of("cAdRes", "http://ads.test/card.png")));
        // apiId 28 is the case expected to play through PlayAdsVideoAct.
        VideoAdView view = video(activity, 28, listener, fields);
        assertEquals(List.of("success"), listener.calls);

        view.showView();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAdsVideoAct.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        // The downloaded video is kept in ImageFileCache under its URL's file name.
        assertEquals(ImageFileCache.getFilePath("clip.mp4"), extras.getString("videoPath"));
        assertTrue(new File(extras.getString("videoPath")).isFile());
        assertEquals(15, extras.getInt("videoDura"));
        assertEquals("game", extras.getString("adtype"));
        // Icon and card names are the file names taken from their URLs.
        assertEquals("icon.png", extras.getString("iconName"));
        assertEquals("card.png", extras.getString("cardName"));
        // No playResUrl field was given, so the extra is an empty string.
        assertEquals("", extras.getString("playResUrl"));
        assertEquals("VIDEO", extras.getString("adzCode"));

        ActivityController<PlayAdsVideoAct> player = Robolectric.buildActivity(PlayAdsVideoAct.class, started).setup();
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        // Clicks child 1 of the player screen.
        screen.getChildAt(1).performClick();
        player.destroy();
        EventBusProvider.getInstance().post(VideoSubscribeEvent.clickEvent);
        // The steps after success are expected as displayed, play, completed and closed, across
        // the player setup, the click, destroy and the posted click event.
        assertEquals(List.of("success", "displayed", "play", "completed", "closed"), listener.calls);
    }

    @Test
    public void videoRequestsReportOnceAndTheOtherSourcesPlayThroughTheirController() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A file: URL that does not exist, so fetching it fails.
        String missing = "file:/no/such/dir/missing.mp4";
        // Two requests (the video and the play resource): one success is reported, once.
        Map<String, Object> fields = new HashMap<>(Map.of("videoUrl", missing, "playResUrl", clipUrl("play.zip")));
        Recorder oneFails = new Recorder();
        // With apiId 28 both the video and the play resource are fetched.
        video(activity, 28, oneFails, fields);
        assertEquals(List.of("success"), oneFails.calls);
        // Both fail: the failure is reported when the later one ends, once.
        fields.put("playResUrl", "file:/no/such/dir/missing.zip");
        Recorder bothFail = new Recorder();
        video(activity, 28, bothFail, fields);
        assertEquals(List.of("failed"), bothFail.calls);
        Recorder noVideo = new Recorder();
        // An empty videoUrl with apiId 3 reports failed.
        video(activity, 3, noVideo, Map.of("videoUrl", ""));
        assertEquals(List.of("failed"), noVideo.calls);

        HashMap<String, String> progressTrackers = new HashMap<>(Map.of("25", "http://ads.test/q1"));
        Recorder other = new Recorder();
        // apiId 3 is the case expected to start VideoAct with these fields copied into extras.
        VideoAdView view = video(activity, 3, other, Map.of("videoUrl", clipUrl("other.mp4"), "title", "Tower Game",
                "keep", 5, "isOffline", true, "videoPgtMap", progressTrackers));
        view.showView();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        assertEquals(ImageFileCache.getFilePath("other.mp4"), extras.getString("videoPath"));
        assertEquals("Tower Game", extras.getString("title"));
        assertEquals(5, extras.getInt("keep"));
        assertTrue(extras.getBoolean("isOffline"));
        assertEquals(progressTrackers, extras.getSerializable("videoPgtMap"));
        assertEquals("VIDEO", extras.getString("positionType"));
        assertEquals(3, extras.getInt("apiId"));
        // embeddedDownload is passed as the string "0".
        assertEquals("0", extras.getString("embeddedDownload"));

        // The video is gone by the time the player starts: it fails to show and the ad closes.
        assertTrue(new File(extras.getString("videoPath")).delete());
        // Starting VideoAct after the file is deleted leads to the "closed" callback.
        Robolectric.buildActivity(VideoAct.class, started).setup();
        assertEquals(List.of("success", "closed"), other.calls);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void announcementShowsItsImageSizedToTheScreenAndItsButtonClosesIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bitmap image = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        // The image is written to the external files directory; setImageName below takes the name
        // without ".png".
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), "notice.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AnnouncementImageDialog dialog = new AnnouncementImageDialog(activity, 0);
        dialog.setImageName("notice");
        dialog.show();
        // View ids are looked up by resource name at run time.
        ImageView imageView = dialog.findViewById(ResourceHelper.getIdByName("id", "announcement_image"));
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(800, shown.getHeight());
        // 720 px wide: 83% is 597; the image's 0.75 ratio gives 796, plus the 60dp (120 px) button.
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        assertEquals(597, size.width);
        // Height 916 is 796 for the image plus 120 for the button.
        assertEquals(916, size.height);

        // Clicking the button is expected to dismiss the dialog.
        dialog.findViewById(ResourceHelper.getIdByName("id", "announcement_click")).performClick();
        assertFalse(dialog.isShowing());
    }
}
