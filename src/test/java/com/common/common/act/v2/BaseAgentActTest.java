/*
 * Builds BaseAgentAct with Robolectric and checks how it hosts GameAct. It covers the order in
 * which lifecycle calls are handed on and the saved Bundle passed to onCreate. It also covers the
 * online-time event sent after a minute, per the config stored under online_config, and the
 * failure when the app has no game page. GameAct records into static fields, so each test clears
 * or overwrites what it reads.
 */
package com.common.common.act.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import app.util.OnlineTimeTicker;
import app.util.ServiceTests;

import com.common.common.GameAct;
import com.common.common.UserApp;
import com.common.common.store.CMStore;
import com.jh.sdk.Uploads;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseAgentActTest {

    @Test
    public void hostBringsTheGamePageUpInOrderAndHandsOnLaterCallbacks() {
        // Cleared because events is static and earlier hosts also added to it.
        GameAct.events.clear();
        ActivityController<BaseAgentAct> host = Robolectric.buildActivity(BaseAgentAct.class).setup();
        // setup drives create, start, resume and window focus, in that order.
        assertEquals(Arrays.asList("create", "start", "resume", "focus true"), GameAct.events);

        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A down and an up together make one back press, which adds a single "back".
        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.pause();
        assertEquals(Arrays.asList("create", "start", "resume", "focus true", "back", "pause"), GameAct.events);
        // The page kept the back press, so the host did not finish.
        assertFalse(host.get().isFinishing());
    }

    @Test
    public void aHostMadeAgainHandsTheGamePageItsSavedState() {
        Bundle saved = new Bundle();
        saved.putInt("level", 3);
        // setup(saved) passes the bundle as saved instance state, as when the activity is made
        // again.
        Robolectric.buildActivity(BaseAgentAct.class).setup(saved);
        assertEquals(3, GameAct.createdWith.getInt("level"));
    }

    @Test
    public void aMinuteWithTheGameUpSendsTheOnlineTimeEventTheOnlineParametersName() throws Exception {
        // Two thresholds, at 1 and 2 minutes. After 60 seconds only the first should fire.
        CMStore.getStore("online_config").putString("live_time_config",
                "[{\"minutes\":1,\"eventName\":\"online_1m\"},{\"minutes\":2,\"eventName\":\"online_2m\"}]");
        // The counter is the process's, which the tests share: this test's app counts from nothing.
        Field counted = OnlineTimeTicker.class.getDeclaredField("durationSeconds");
        counted.setAccessible(true);
        // Reset through reflection because the field is private and the instance is shared across
        // the JVM.
        counted.setLong(OnlineTimeTicker.getInstance(), 0);
        Uploads.record();
        // Lets the lifecycle hub follow this test's app, so the host's start is seen.
        ServiceTests.followActivities();
        Robolectric.buildActivity(BaseAgentAct.class).setup();
        // Advances the main looper's clock by 60 seconds. That reaches the 1-minute threshold but
        // not the 2-minute one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, Uploads.named("online_1m").size());
        assertEquals(0, Uploads.named("online_2m").size());
    }

    /** An app whose package holds no GameAct. */
    public static class NoGameApp extends UserApp {
        @Override
        public String getPackageName() {
            return "com.example.nogame";
        }
    }

    @Test
    @Config(application = NoGameApp.class)
    public void appWithoutAGamePageFailsToStart() {
        // The failure surfaces wrapped by Robolectric's setup, so rootMessage unwraps it.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(BaseAgentAct.class).setup());
        assertEquals("Act 页面模板加载异常，请联系平台开发", rootMessage(e));
    }

    /**
     * Follows getCause down to the innermost throwable. A throwable without a cause gives its own
     * message.
     */
    private static String rootMessage(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e.getMessage();
    }
}
