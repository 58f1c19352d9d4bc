// Stand-in for DigitalTurbine Ignite's event type d (an obfuscated name) (OdtStorage).
package com.digitalturbine.ignite.authenticator.events;

public enum d {
    ENCRYPTION_EXCEPTION
}
