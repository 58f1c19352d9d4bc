package com.jh.config;

/**
 * NATIVE_BIG zone (zone type 3), the native game ad; showRefreshTime is the zone's refresh time.
 */
public class DAUNatGameAdConfig extends DAUAdzBaseConfig {

    public double showRefreshTime;

    public DAUNatGameAdConfig() {
    }

    public DAUNatGameAdConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
