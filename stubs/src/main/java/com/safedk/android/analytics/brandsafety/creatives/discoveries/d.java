// Stand-in for SafeDK's creative discovery base class as MaxCreativeInfoFetcher reads it by
// reflection: J holds a network's creatives by SafeDK ad id.
package com.safedk.android.analytics.brandsafety.creatives.discoveries;

import com.safedk.android.analytics.brandsafety.creatives.infos.CreativeInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class d {
    public final Map<String, CreativeInfo> J = new LinkedHashMap<>();
}
