/*
 * Checks that ScheduledAdExecutor runs a command on a thread other than the caller's. It also
 * checks that once the wrapped ScheduledExecutorService is shut down, schedule returns false
 * rather than throwing.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduledAdExecutorTest {

    @Test
    public void runsCommandsOffTheCallersThreadAndRefusesOnceShutDown() throws InterruptedException {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        ScheduledAdExecutor executor = new ScheduledAdExecutor(scheduler);
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> thread = new AtomicReference<>();
        // execute returns true when the command is accepted; the latch lets the test wait for the
        // other thread, with a 5-second cap so it cannot hang.
        assertTrue(executor.execute(() -> {
            thread.set(Thread.currentThread());
            ran.countDown();
        }));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), thread.get());

        // Only the wrapped scheduler is shut down, so the wrapper learns of it solely through that
        // scheduler refusing work.
        scheduler.shutdown();
        assertFalse(executor.schedule(() -> { }, 10));
    }
}
