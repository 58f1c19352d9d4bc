/*
 * Adds no fields; icon zones use only the base zone settings.
 */
package com.jh.config;

/**
 * Icon zone (zone type 7).
 */
public class DAUIconConfig extends DAUAdzBaseConfig {

    public DAUIconConfig() {
    }

    public DAUIconConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
