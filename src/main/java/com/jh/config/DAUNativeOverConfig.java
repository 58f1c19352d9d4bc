/*
 * Adds no fields to the base zone; both constructors just pass their arguments to the base.
 */
package com.jh.config;

/**
 * NATIVE_OVER zone (zone type 3).
 */
public class DAUNativeOverConfig extends DAUAdzBaseConfig {

    public DAUNativeOverConfig() {
    }

    public DAUNativeOverConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
