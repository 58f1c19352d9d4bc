/*
 * Runs submitted tasks one at a time, in submission order, on one daemon thread named
 * SoltaLinAdapter-IO, which does not keep the process alive.
 */
package net.soltalin.sdk.adapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BackgroundExecutor {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SoltaLinAdapter-IO");
        t.setDaemon(true);
        return t;
    });

    static void execute(Runnable task) {
        executor.execute(task);
    }
}
