package com.jh.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Interstitial zone (zone type 1). playinters: 0 INTERSTITAL, 1 INTERSTITAL2/3, 2 INTERSTITAL4,
 * 3 INTERSTITAL5, 8 an INTERSTITAL8 pool, 9 other.
 */
public class DAUInterstitialConfig extends DAUAdzBaseConfig {

    public int playinters;
    public int interOtherItst;
    public int countDown;
    public List<HashMap<String, Object>> delayRequestConfig = new ArrayList<>();

    public DAUInterstitialConfig() {
    }

    public DAUInterstitialConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
