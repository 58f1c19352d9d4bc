package com.jh.config;

/**
 * Rewarded video zone (zone type 4). videotype: 0 VIDEO, 1 VIDEO2, 2 VIDEO3, 3 VIDEO4, 8 a VIDEO8
 * pool, 9 other.
 */
public class DAUVideoConfig extends DAUAdzBaseConfig {

    public int videotype;
    public int closeBtn;

    public DAUVideoConfig() {
    }

    public DAUVideoConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
