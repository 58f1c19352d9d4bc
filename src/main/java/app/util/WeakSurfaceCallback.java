/*
 * Wraps a SurfaceHolder.Callback in a weak reference and forwards surfaceCreated, surfaceChanged
 * and surfaceDestroyed to it while it is still reachable. Once the delegate has been garbage
 * collected, each callback does nothing, so registering this wrapper does not keep the delegate
 * alive.
 */
package app.util;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class WeakSurfaceCallback implements SurfaceHolder.Callback {
    private final WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback delegate) {
        this.callbackRef = new WeakReference<>(delegate);
    }

    /**
     * Returns null once the delegate has been collected.
     */
    public SurfaceHolder.Callback getCallback() {
        return this.callbackRef.get();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The referent is read once into a local, so it cannot be cleared between the null check
        // and the call.
        SurfaceHolder.Callback delegate = this.callbackRef.get();
        if (delegate != null) {
            delegate.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback delegate = this.callbackRef.get();
        if (delegate != null) {
            delegate.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback delegate = this.callbackRef.get();
        if (delegate != null) {
            delegate.surfaceDestroyed(holder);
        }
    }
}
