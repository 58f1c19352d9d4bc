// Stand-in for SafeDK's creative-info manager as MaxCreativeInfoFetcher reads it by reflection: q
// maps a network's SafeDK name to its SDK package, adNetworkDiscoveries an SDK package to the
// discovery that holds its creatives. No SafeDK instrumentation runs here, so both stay empty
// until someone fills them.
package com.safedk.android.analytics.brandsafety.creatives;

import java.util.HashMap;
import java.util.Map;

public class CreativeInfoManager {
    public static final Map<String, String> q = new HashMap<>();
    public static final Map<String, Object> adNetworkDiscoveries = new HashMap<>();
}
