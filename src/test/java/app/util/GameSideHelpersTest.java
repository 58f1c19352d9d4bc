/*
 * Tests the game-side helpers in app.util on Robolectric: an event bus wrapper's thread modes and
 * its failure events, the image file cache's naming and moving of files, JSON date conversion,
 * network state reading, listener dispatch in BaseMediaPlayer, startup task handlers, and the
 * voice control facade before and after a provider is registered. The bus and the service locator
 * are reached through getInstance. Work posted to the main thread from other threads runs only
 * when a test idles the main looper with shadowOf(...).idle(), so each test idles it before
 * asserting on main-thread results.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.common.route.voicecontrol.VoiceControlProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The app/util helpers of the game side: event bus pieces, file cache, player listeners, tasks. */
@RunWith(RobolectricTestRunner.class)
public class GameSideHelpersTest {

    /**
     * Records each delivery as a string so the test can check which handlers ran and on which
     * thread.
     */
    public static class Subscriber {
        /**
         * Synchronized because ASYNC deliveries add from bus threads while the test thread reads
         * the list.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<>());
        /**
         * Two counts, one for each Integer event posted (1 and -1); the test waits on it before
         * checking async results.
         */
        final CountDownLatch asyncDone = new CountDownLatch(2);
        /**
         * Both fields are volatile because bus threads write them while the test thread polls
         * them.
         */
        volatile Thread asyncThread;
        volatile AsyncResult failure;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMain(String event) {
            // Appends whether the handler ran on the main looper; the test expects true even
            // though the event was posted from a background thread.
            got.add("main:" + event + ":" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onAsync(Integer event) {
            asyncThread = Thread.currentThread();
            got.add("async:" + event);
            // Counting down before the throw lets the latch reach zero even for the failing event.
            asyncDone.countDown();
            // A negative event throws, and the test expects that failure to come back to this
            // subscriber as an AsyncResult event.
            if (event < 0) {
                throw new IllegalArgumentException("negative");
            }
        }

        /**
         * Default thread mode, so the failure event is handled on whatever thread posts it; the
         * test polls the volatile field.
         */
        @Subscribe
        public void onFailure(AsyncResult result) {
            failure = result;
        }
    }

    @Test
    public void busDeliversOnTheThreadEachModeAsksAndReportsAFailingSubscriber() throws Exception {
        EventBusProvider bus = EventBusProvider.getInstance();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        // Registered twice on purpose: the test later expects exactly one main delivery, so a
        // second register must not double deliveries.
        bus.register(subscriber);
        // Posting from a non-main thread makes MAIN mode hand off to the main looper and ASYNC
        // mode run on another thread.
        Thread poster = new Thread(() -> {
            bus.post("from-background");
            bus.post(1);
            bus.post(-1);
        });
        poster.start();
        poster.join();
        // Waits up to five seconds for both async deliveries.
        assertTrue(subscriber.asyncDone.await(5, TimeUnit.SECONDS));
        assertNotEquals(poster, subscriber.asyncThread);
        // Runs the MAIN delivery that was queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(subscriber.got, "main:from-background:true"));
        assertTrue(subscriber.got.containsAll(List.of("async:1", "async:-1")));
        // The failure event can arrive after the latch opens, so this polls up to 50 times 20 ms,
        // one second in all.
        for (int i = 0; i < 50 && subscriber.failure == null; i++) {
            Thread.sleep(20);
        }
        // Expected AsyncResult fields: result is the bus, failure the thrown exception, firstValue
        // the event (-1), secondValue the subscriber.
        assertSame(bus, subscriber.failure.result);
        assertEquals("negative", subscriber.failure.failure.getMessage());
        assertEquals(-1, subscriber.failure.firstValue);
        assertSame(subscriber, subscriber.failure.secondValue);

        // Posted off the main thread, then unregistered before the main thread ran it: not delivered.
        Thread late = new Thread(() -> bus.post("late"));
        late.start();
        late.join();
        // Unregistering after the post but before the idle means the queued MAIN delivery must be
        // dropped.
        bus.unregister(subscriber);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(subscriber.got.toString().contains("late"));
    }

    @Test
    public void fileCacheKeepsMaterialUnderItsUrlsFileNameAndMovesFiles() throws Exception {
        // The name is the text after the last '/', query included; a trailing slash or no slash at
        // all gives an empty string.
        assertEquals("b.png", ImageFileCache.getFileName("http://host/a/b.png"));
        assertEquals("y.png?v=1", ImageFileCache.getFileName("x/y.png?v=1"));
        assertEquals("", ImageFileCache.getFileName("http://host/a/"));
        assertEquals("", ImageFileCache.getFileName("nofolder.png"));

        // RGB_565 has no alpha channel, so the bitmap is opaque.
        Bitmap opaque = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        opaque.eraseColor(Color.RED);
        ImageFileCache.saveBitmap(opaque, "icon.jpg");
        String path = ImageFileCache.getFilePath("icon.jpg");
        // A cached name maps to its absolute path in the cache directory; an uncached one gives ""
        // as the missing.png check shows.
        assertEquals(new File(ImageFileCache.getCacheDirectory(), "icon.jpg").getAbsolutePath(), path);
        assertTrue(path.contains("Advanta-528"));
        assertTrue(ImageFileCache.isFileCached("icon.jpg"));
        assertEquals("", ImageFileCache.getFilePath("missing.png"));
        // The directory holding only this one file assumes it starts empty for this test.
        assertEquals(1, ImageFileCache.getCacheDirectory().list().length);

        File target = new File(ImageFileCache.getTempDir(), "moved");
        // moveFile takes a source file path and a target directory; "moved" does not exist yet, so
        // the move is expected to create it and leave the file there by its own name.
        assertTrue(ImageFileCache.moveFile(path, target.getPath()));
        assertFalse(ImageFileCache.isFileCached("icon.jpg"));
        assertTrue(new File(target, "icon.jpg").isFile());
        // The source is gone after the first move, so a second move fails.
        assertFalse(ImageFileCache.moveFile(path, target.getPath()));
        File plainFile = new File(ImageFileCache.getTempDir(), "plain");
        new FileOutputStream(plainFile).close();
        // The target is an existing plain file rather than a directory, so the move fails.
        assertFalse(ImageFileCache.moveFile(new File(target, "icon.jpg").getPath(), plainFile.getPath()));
        // Deleting a name that is no longer cached reports false.
        assertFalse(ImageFileCache.deleteFile("icon.jpg"));
    }

    @Test
    public void jsonCopyFormatsDatesAtTheTopAndInsideArraysOnly() throws Exception {
        Date date = new Date(0);
        // The expectation is formatted with the same shared DateFormatProvider format the
        // converter uses.
        String formatted = DateFormatProvider.getDateFormat().format(date);
        JSONObject nested = new JSONObject().put("when", date);
        JSONObject src = new JSONObject().put("at", date).put("list", new JSONArray().put(date).put(3))
                .put("nested", nested).put("n", 5);
        JSONObject dst = new JSONObject().put("n", 1);
        // Top-level Date values and Dates directly inside arrays become formatted strings, other
        // array entries stay, and dst's existing "n" is overwritten from 1 to 5.
        JsonDateConverter.copyJsonConvertingDates(src, dst);
        assertEquals(formatted, dst.get("at"));
        assertEquals(formatted, dst.getJSONArray("list").get(0));
        assertEquals(3, dst.getJSONArray("list").get(1));
        // assertSame shows a Date inside a nested object is left as the same Date object, not
        // converted.
        assertSame(date, dst.getJSONObject("nested").get("when"));
        assertEquals(5, dst.get("n"));
    }

    @Test
    public void networkStateComesFromTheActiveNetworkAndIsReadAtMostOncePerSecond() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // A validated active network with VPN transport should read as both capable and VPN.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        assertTrue(NetworkStateMonitor.isNetworkCapable(context));
        assertTrue(NetworkStateMonitor.isVpnActive(context));

        // Replacing the capabilities with empty ones within the same second still yields true
        // twice, because a reading is reused for up to a second.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertTrue(NetworkStateMonitor.isNetworkCapable(context));
        assertTrue(NetworkStateMonitor.isVpnActive(context));
    }

    /**
     * An empty subclass that reaches BaseMediaPlayer's listener plumbing.
     */
    static class Player extends BaseMediaPlayer {
    }

    @Test
    public void playerListenersFailQuietlyAndATouchCountsOnlyWhenConsumed() {
        Player player = new Player();
        List<String> calls = new ArrayList<>();
        player.setStartListener(p -> calls.add("start"));
        // The completion and gesture listeners throw, and the notify calls are expected to catch
        // that and carry on.
        player.setCompletionListener(p -> {
            throw new IllegalStateException("listener bug");
        });
        player.setRectListener((p, l, t, r, b) -> calls.add(l + "," + t + "," + r + "," + b));
        player.setTouchListener((p, x, y) -> x > 10);
        player.setGestureListener((p, direction, distance) -> {
            throw new IllegalStateException("listener bug");
        });
        player.notifyStarted();
        player.notifyCompleted();
        player.notifyRect(1, 2, 3, 4);
        // No progress listener is set, so this adds nothing to calls.
        player.notifyProgress(5);
        assertEquals(List.of("start", "1,2,3,4"), calls);
        // notifyTouch returns the listener's answer for x > 10: 11 gives true, 10 gives false.
        assertTrue(player.notifyTouch(11, 0));
        assertFalse(player.notifyTouch(10, 0));
        // A throwing gesture listener counts as not consumed.
        assertFalse(player.notifyGesture(1, 1));
        player.setLooping(true);
        // reset is expected to drop the listeners, so the touch below gives false, while keeping
        // the looping flag set.
        player.reset();
        assertFalse(player.notifyTouch(11, 0));
        assertTrue(player.looping);
    }

    @Test
    public void startupTaskRunsOnItsLooperAndAFailingOneStopsNothing() {
        List<String> ran = new ArrayList<>();
        // Both handlers run their task on the main looper; the failing one throws from run.
        TaskMessageHandler failing = new TaskMessageHandler(new TaskDispatcher(new RandomIdBase() {
            @Override
            public void run() {
                throw new IllegalStateException("task bug");
            }
        }), Looper.getMainLooper());
        TaskMessageHandler working = new TaskMessageHandler(new TaskDispatcher(new DaemonTask() {
            @Override
            public void run() {
                ran.add(id);
            }
        }), Looper.getMainLooper());
        // Both messages are queued first and run together on idle, so the test shows the failure
        // does not stop the second task.
        failing.sendEmptyMessage(0);
        working.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
        // The id the task sees is expected to be eight lowercase hex characters.
        assertTrue(ran.get(0).matches("[0-9a-f]{8}"));
    }

    @Test
    public void voiceControlFallsBackWithoutItsModuleAndForwardsOnceRegistered() {
        // With no VoiceControlProvider registered the facade falls back to -1, 0 and false.
        assertEquals(-1, VoiceControlHelper.getMicSupportStatus());
        assertEquals(0, VoiceControlHelper.getAudioDecibel());
        assertFalse(VoiceControlHelper.startAudioDecibel());
        List<String> calls = new ArrayList<>();
        // Once registered in the ServiceLocator, the calls below are expected to reach this
        // provider.
        ServiceLocator.getInstance().register(VoiceControlProvider.class, new VoiceControlProvider() {
            @Override
            public boolean startGetAudioDecibelStatic() {
                calls.add("start");
                return true;
            }

            @Override
            public boolean stopGetAudioDecibelStatic() {
                return true;
            }

            @Override
            public int getAudioDecibelStatic() {
                return 42;
            }

            @Override
            public void requestRecordAudioPermission() {
                calls.add("permission");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add("result " + requestCode + " " + permissions[0] + " " + grantResults[0]);
            }

            @Override
            public int getMicSupportStatus() {
                return 1;
            }
        });
        assertTrue(VoiceControlHelper.startAudioDecibel());
        assertEquals(42, VoiceControlHelper.getAudioDecibel());
        assertEquals(1, VoiceControlHelper.getMicSupportStatus());
        VoiceControlHelper.requestMicPermission();
        VoiceControlHelper.forwardPermissionResult(7, new String[] {"mic"}, new int[] {0});
        // Calls are recorded in order; stopGetAudioDecibelStatic is never called here, so it
        // records nothing.
        assertEquals(List.of("start", "permission", "result 7 mic 0"), calls);
    }
}
