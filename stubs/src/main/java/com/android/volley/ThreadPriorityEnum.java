// Stand-in for ThreadPriorityEnum of the modified Volley the SDK uses (com.android.volley): the
// priority a RequestQueue's worker threads run at.
package com.android.volley;

public enum ThreadPriorityEnum {
    SLIGHT_HIGH(Thread.NORM_PRIORITY + 1);

    final int threadPriority;

    ThreadPriorityEnum(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
