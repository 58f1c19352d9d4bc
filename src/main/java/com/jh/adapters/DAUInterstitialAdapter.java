/*
 * Marks an adapter as serving an interstitial zone and holds no state of its own.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/**
 * The base of a network's interstitial adapter.
 */
public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {

    public DAUInterstitialAdapter(Context context, DAUInterstitialConfig config,
                                  DAUAdPlatDistribConfig platConfig, DAUInterstitialCoreListener listener) {
        // The typed config and listener go to DAUAdsAdapter as given, which handles all event
        // reporting.
        super(context, config, platConfig, listener);
    }
}
