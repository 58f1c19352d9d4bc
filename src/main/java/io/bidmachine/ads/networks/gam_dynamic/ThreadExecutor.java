package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

/**
 * Runs commands off the caller's thread; both methods return false when the command can't be
 * scheduled.
 */
interface ThreadExecutor {

    boolean schedule(@NonNull Runnable command, long delayMilliseconds);

    boolean execute(@NonNull Runnable command);

}
