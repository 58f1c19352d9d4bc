package com.safedk.android.analytics.events;

import android.os.Bundle;

/**
 * For the tests: a SafeDK brand-safety event as MaxBseInfoFetcher reads it by reflection: the MAX
 * ad unit S, the network placement U, the time G, the creative Bundle O, the DSP aC, the click URL
 * M and the impression log bj.
 */
public class BrandSafetyEvent {
    public String S;
    public String U;
    public long G;
    public Bundle O;
    public String aC;
    public String M;
    public String bj;
}
