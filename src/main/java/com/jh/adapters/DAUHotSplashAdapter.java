package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;

/**
 * The base of a network's hot splash adapter (the splash shown when the game comes back), built
 * with the splash's container.
 */
public abstract class DAUHotSplashAdapter extends DAUAdsAdapter {

    public DAUHotSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig config,
                               DAUAdPlatDistribConfig platConfig, DAUHotSplashCoreListener listener) {
        super(context, config, platConfig, listener);
    }
}
