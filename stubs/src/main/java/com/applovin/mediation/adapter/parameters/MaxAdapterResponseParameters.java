// Stand-in for AppLovin MAX's MaxAdapterResponseParameters: the MAX ad unit and the network's
// placement an adapter is asked to load or show.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
    String getAdUnitId();

    String getThirdPartyAdPlacementId();
}
