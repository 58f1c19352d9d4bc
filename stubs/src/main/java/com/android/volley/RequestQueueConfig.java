// Stand-in for RequestQueueConfig of the modified Volley the SDK uses (com.android.volley): how a
// new RequestQueue is set up (the number of worker threads that send its requests).
package com.android.volley;

public class RequestQueueConfig {
    private int threadPoolSize = 4;

    /** Worker threads of the queue; one makes its requests run one at a time. */
    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = Math.max(1, threadPoolSize);
    }

    int getThreadPoolSize() {
        return threadPoolSize;
    }
}
