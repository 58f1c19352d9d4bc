/*
 * Checks that AdElementTask runs its element and that an element throwing IllegalStateException
 * does not escape run. Only the first task's run reaches the counter.
 */
package io.bidmachine.rendering.internal.controller;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdElementTaskTest {

    @Test
    public void runsTheElementAndKeepsItsFailureInside() {
        AtomicInteger runs = new AtomicInteger();
        new AdElementTask(runs::incrementAndGet).run();
        new AdElementTask(() -> {
            throw new IllegalStateException("broken element");
        }).run();
        assertEquals(1, runs.get());
    }
}
