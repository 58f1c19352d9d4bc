// Stand-in for SafeDK's brand-safety event as MaxBseInfoFetcher reads it by reflection: the MAX ad
// unit S, the network placement U, the time G, the creative Bundle O, the DSP aC, the click URL M
// and the impression log bj.
package com.safedk.android.analytics.events;

import android.os.Bundle;

public class BrandSafetyEvent {
    public String S;
    public String U;
    public long G;
    public Bundle O;
    public String aC;
    public String M;
    public String bj;
}
