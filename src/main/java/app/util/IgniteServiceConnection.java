/*
 * Bundles a service API handle, a ServiceListener and a b_2 constructed with this instance, which
 * it receives before the service field is set.
 */
package app.util;

import com.digitalturbine.ignite.authenticator.callbacks.b_2;
import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteServiceConnection {
    public ServiceListener callback;
    public b_2 serviceCallback;

    public IIgniteServiceAPI service;

    public IgniteServiceConnection(IIgniteServiceAPI service, ServiceListener callback) {
        this.callback = callback;
        this.serviceCallback = new b_2(this);
        this.service = service;
    }
}
