/*
 * Tests that ScheduledTaskExecutor runs a task only after its delay, that a task cancelled before
 * its delay never runs, and that the cancelled task can be scheduled again and then runs. Counting
 * records its runs and opens a latch on the first one.
 */
package io.bidmachine.utils.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TaskExecutorTest {

    private static final class Counting extends CancellableTask {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void runTask() {
            runs.incrementAndGet();
            done.countDown();
        }
    }

    @Test
    public void scheduledTaskRunsAfterItsDelayAndACancelledOneNever() throws InterruptedException {
        ScheduledTaskExecutor executor = new ScheduledTaskExecutor();
        Counting scheduled = new Counting();
        Counting cancelled = new Counting();
        long start = System.nanoTime();
        executor.schedule(scheduled, 50, TimeUnit.MILLISECONDS);
        executor.schedule(cancelled, 50, TimeUnit.MILLISECONDS);
        executor.cancel(cancelled);

        assertTrue(scheduled.done.await(5, TimeUnit.SECONDS));
        // At least 50 ms passed between scheduling and the run.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
        // Waits beyond the shared 50 ms delay, so the cancelled task would already have run had
        // the cancel not held.
        Thread.sleep(100);
        assertEquals(0, cancelled.runs.get());

        // Scheduling the same task again with no delay runs it, so an earlier cancel does not
        // block later scheduling.
        executor.schedule(cancelled, 0, TimeUnit.MILLISECONDS);
        assertTrue(cancelled.done.await(5, TimeUnit.SECONDS));
    }
}
