package app.util;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Takes the binder of a service once it is connected (ServiceConnectedTask).
 */
public interface ServiceConnectionHandler {

    void onServiceConnected(ComponentName name, IBinder binder);
}
