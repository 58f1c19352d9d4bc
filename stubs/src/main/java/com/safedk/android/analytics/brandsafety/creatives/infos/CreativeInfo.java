// Stand-in for SafeDK's CreativeInfo as MaxCreativeInfoFetcher reads it by reflection: the MAX ad
// unit aU, the network's zone id K, the SDK package aa, the ad format aE, the network's creative
// id ac, the prefetch time ab, the click URL ad, the video URL J, the downstream structure F, the
// buyer id ar and the advertised app's package M.
package com.safedk.android.analytics.brandsafety.creatives.infos;

public class CreativeInfo {
    public String aU;
    public String K;
    public String aa;
    public String aE;
    public String ac;
    public long ab;
    public String ad;
    public String J;
    public String F;
    public String ar;
    public String M;
}
