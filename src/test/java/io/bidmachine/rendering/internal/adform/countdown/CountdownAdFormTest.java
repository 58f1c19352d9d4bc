/*
 * Tests that CountdownAdForm shows whole seconds left, rounded up, that it holds while hidden, and
 * that it reports one finish. The listener and event callback are dynamic proxies that append each
 * called method's name to events, so tests compare the exact call order. Time moves only when the
 * main looper is advanced with idleFor, so the timings are deterministic.
 */
package io.bidmachine.rendering.internal.adform.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import io.bidmachine.rendering.internal.adform.AdFormListener;
import io.bidmachine.rendering.internal.event.EventCallback;
import io.bidmachine.rendering.model.AdElementParams;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownAdFormTest {

    private final List<String> events = new ArrayList<>();

    private <T> T recorder(Class<T> type) {
        // The handler returns null for every method; that suits void and object returns, but a
        // method returning a primitive would throw when the null is unboxed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        }));
    }

    private CountdownAdForm form() {
        return new CountdownAdForm(RuntimeEnvironment.getApplication(), new Object(), (source, adId, callback) -> { },
                new AdElementParams(null, null, Collections.emptyMap()), recorder(AdFormListener.class),
                recorder(EventCallback.class), null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countsDownTheSecondsToOneFinishHoldingWhileHidden() {
        CountdownAdForm form = form();
        form.register();
        form.startCountdown("2500");
        TextView view = (TextView) form.contentView();
        // 2500 ms shows as "3", because partial seconds round up.
        assertEquals("3", view.getText().toString());
        idle(1000);
        // Hidden after one second, at "2"; the five seconds that follow change nothing, and no
        // finish is reported.
        form.onHide();
        idle(5000);
        assertEquals("2", view.getText().toString());
        assertEquals(Collections.singletonList("onAdFormRegistered"), events);

        // Restarting with 2500 ms counts down afresh; after 2.5 s the view reads "0", and further
        // time adds exactly one "onCountdownFinished".
        form.startCountdown("2500");
        idle(2500);
        assertEquals("0", view.getText().toString());
        idle(5000);
        assertEquals(List.of("onAdFormRegistered", "onCountdownFinished"), events);
    }

    @Test
    public void durationThatIsNoNumberStartsNothing() {
        CountdownAdForm form = form();
        // "soon" does not parse, so no countdown starts; register is not called either, so any
        // recorded event would come from the countdown.
        form.startCountdown("soon");
        idle(5000);
        assertEquals(Collections.emptyList(), events);
    }
}
