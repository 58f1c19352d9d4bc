// Stand-in for DigitalTurbine Ignite's b_2 (an obfuscated name): the callback that the Ignite
// service answers through, made for one IgniteServiceConnection.
package com.digitalturbine.ignite.authenticator.callbacks;

import app.util.IgniteServiceConnection;

public final class b_2 {

    public final IgniteServiceConnection connection;

    public b_2(IgniteServiceConnection connection) {
        this.connection = connection;
    }
}
