// Stand-in for DigitalTurbine Ignite's c_2 (an obfuscated name): the step that failed in an
// encryption exception event (OdtStorage).
package com.digitalturbine.ignite.authenticator.events;

public enum c_2 {
    FAILED_EXTRACT_ENCRYPTED_DATA,
    FAILED_STORE_ENCRYPTED_DATA
}
