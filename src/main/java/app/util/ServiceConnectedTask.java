/*
 * Captures a handler, a component name and a binder so that the handler's onServiceConnected call
 * can run later, wherever this Runnable is executed. run forwards the three stored values
 * unchanged.
 */
package app.util;

import android.content.ComponentName;
import android.os.IBinder;

/** Passes a connected service binder to its handler. */
public final class ServiceConnectedTask implements Runnable {
    public final ServiceConnectionHandler service;
    public final ComponentName componentName;
    public final IBinder binder;

    public ServiceConnectedTask(ServiceConnectionHandler service, ComponentName componentName, IBinder binder) {
        this.service = service;
        this.componentName = componentName;
        this.binder = binder;
    }

    @Override
    public final void run() {
        service.onServiceConnected(componentName, binder);
    }
}
