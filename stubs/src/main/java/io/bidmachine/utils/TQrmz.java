// Stand-in for BidMachine's TQrmz (an obfuscated name): runs an aJ task safely; an error of its
// work goes to its handler, and an error of the handler is dropped.
package io.bidmachine.utils;

import io.bidmachine.internal.aJ;

public final class TQrmz {

    public static void Kr(aJ task) {
        try {
            task.ya();
        } catch (Throwable error) {
            try {
                task.Kr(error);
            } catch (Throwable ignored) {
                // the handler's own failure is dropped
            }
        }
    }
}
