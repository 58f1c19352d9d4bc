// Stand-in for DefaultRetryPolicy of the modified Volley the SDK uses (com.android.volley): the
// timeout of a request's first attempt, how many times a request that got no answer (I/O error or
// timeout) is sent again, and by how much each retry's timeout grows.
package com.android.volley;

public class DefaultRetryPolicy {
    static final int DEFAULT_TIMEOUT_MS = 10000;
    static final int DEFAULT_MAX_RETRIES = 1;
    static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    int getMaxNumRetries() {
        return maxNumRetries;
    }

    /** Attempt 0 is the first send; each retry's timeout is the last one times (1 + multiplier). */
    int getTimeoutMs(int attempt) {
        double timeout = initialTimeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += timeout * backoffMultiplier;
        }
        return (int) Math.min(timeout, Integer.MAX_VALUE);
    }
}
