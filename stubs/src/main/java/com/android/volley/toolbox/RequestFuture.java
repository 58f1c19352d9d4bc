// Stand-in for toolbox.RequestFuture of the modified Volley the SDK uses
// (com.android.volley.toolbox): a request's listener and error listener in one, that a caller off
// the main thread blocks on until the result or the error arrives. The queue delivers on the main
// looper, so get() must not be called on the main thread.
package com.android.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFuture<T> implements Response.Listener<T>, Response.ErrorListener {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T result;
    private volatile VolleyError error;

    private RequestFuture() {
    }

    public static <E> RequestFuture<E> newFuture() {
        return new RequestFuture<>();
    }

    /** The result; the request's error comes as the cause of an ExecutionException. */
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }

    @Override
    public void onResponse(T response) {
        result = response;
        done.countDown();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.error = error;
        done.countDown();
    }
}
