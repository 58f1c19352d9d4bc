// Stand-in for RequestStatusRecord of the modified Volley the SDK uses (com.android.volley): the
// outcome of the most recently finished request of any queue, with its business name.
package com.android.volley;

public class RequestStatusRecord {
    private static volatile RecentStatus recent;

    public static class RecentStatus {
        private final String bizName;
        private final boolean requestSuccess;

        RecentStatus(String bizName, boolean requestSuccess) {
            this.bizName = bizName;
            this.requestSuccess = requestSuccess;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }
    }

    static void record(String bizName, boolean success) {
        recent = new RecentStatus(bizName, success);
    }

    /** Null until a request has finished. */
    public static RecentStatus getRecent() {
        return recent;
    }
}
