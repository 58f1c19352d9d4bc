// Stand-in for the BidMachine SDK's logger (io.bidmachine.core.Kr): logs a throwable.
package io.bidmachine.core;

import android.util.Log;

public final class Kr {

    public static void UXou(Throwable throwable) {
        Log.w("BidMachine", throwable);
    }
}
