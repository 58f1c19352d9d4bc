// Stand-in for the AdVanta ad SDK's AdvantaConfigManager, which loads the SDK's local ad config for
// the AdVanta unit ids the app's mediation config names. No ad server stands behind it: it keeps
// the ids it is given.
package com.adv.advanta.net.config;

import java.util.HashSet;
import java.util.Set;

public class AdvantaConfigManager {

    private static volatile Set<String> unitIds = new HashSet<>();

    public static void initLocalAdConfig(HashSet<String> adzIds) {
        unitIds = new HashSet<>(adzIds);
    }
}
