package com.jh.config;

import java.util.HashMap;

/**
 * NATIVE zone (zone type 3): the params handed back to the game (splashTime, pid, appid, isClick).
 */
public class DAUGameAdsConfig extends DAUAdzBaseConfig {

    public HashMap<String, Object> callBackGameParams = new HashMap<>();

    public DAUGameAdsConfig() {
    }
}
