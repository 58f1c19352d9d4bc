// Stand-in for the BidMachine SDK's UI-thread runner (io.bidmachine.core.DQUe): runs a task on the main thread.
package io.bidmachine.core;

import android.os.Handler;
import android.os.Looper;

public final class DQUe {

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void kxJnQ(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
