package com.jh.config;

/**
 * Splash zone (zone type 2). hotsplash: 0 SPLASH (cold), 1 SPLASH2 (hot), 9 other.
 */
public class DAUSplashConfig extends DAUAdzBaseConfig {

    public int hotsplash;
    public int skipBtn;
    public int showMaxTime;

    public DAUSplashConfig() {
    }

    public DAUSplashConfig(int adzType, String adzCode, int hotsplash) {
        super(adzType, adzCode);
        this.hotsplash = hotsplash;
    }
}
