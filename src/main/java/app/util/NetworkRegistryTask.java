/*
 * Runnable task holding a context, key and callback. run passes the task to TQrmz.Kr, Kr passes it
 * and the throwable to z.Kr, and ya passes the three stored fields to NetworkRegistry.Kr.
 */
package app.util;

import android.content.Context;

import io.bidmachine.NetworkRegistry;
import io.bidmachine.NetworkRegistryCallback;
import io.bidmachine.internal.aJ;
import io.bidmachine.internal.z;
import io.bidmachine.utils.TQrmz;

public final class NetworkRegistryTask implements aJ {
    public final Context context;
    public final String key;
    public final NetworkRegistryCallback callback;

    public NetworkRegistryTask(Context context, String key, NetworkRegistryCallback networkRegistryCallback) {
        this.context = context;
        this.key = key;
        this.callback = networkRegistryCallback;
    }

    @Override // io.bidmachine.internal.aJ
    public void Kr(Throwable throwable) {
        z.Kr(this, throwable);
    }

    @Override // java.lang.Runnable
    public void run() {
        TQrmz.Kr(this);
    }

    @Override // io.bidmachine.internal.aJ
    public final void ya() {
        NetworkRegistry.Kr(this.context, this.key, this.callback);
    }
}
