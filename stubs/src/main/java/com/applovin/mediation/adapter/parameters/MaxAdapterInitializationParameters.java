// Stand-in for AppLovin MAX's MaxAdapterInitializationParameters: what MAX hands an adapter at init.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters {
}
