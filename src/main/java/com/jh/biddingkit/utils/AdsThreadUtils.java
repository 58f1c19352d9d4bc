package com.jh.biddingkit.utils;

import android.os.Handler;
import android.os.Looper;

import app.util.ExecutorFactory;
import app.util.NamedRunnable;

/**
 * Where bidding work runs: rounds and auctions wait on the shared background pool, their results
 * go back to the main thread.
 */
public class AdsThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnThreadPool(final Runnable runnable) {
        ExecutorFactory.submit(new NamedRunnable("ads-bidding") {
            @Override
            protected void execute() {
                runnable.run();
            }
        });
    }

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
