// Stand-in for toolbox.Volley of the modified Volley the SDK uses (com.android.volley.toolbox):
// makes a RequestQueue set up by a RequestQueueConfig, and tells the outcome of the most recently
// finished request.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.RequestStatusRecord;

public class Volley {

    /** The queue keeps no disk cache, so the context is not needed for one. */
    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        return new RequestQueue(config);
    }

    /** Null until a request has finished. */
    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.getRecent();
    }
}
