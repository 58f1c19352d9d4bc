package com.jh.controllers;

import android.content.Context;

import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialVideoListener;

/**
 * The interstitial controller AdRouter keeps for request rule 832. Nothing in the SDK gives that
 * rule a request strategy of its own, so it runs the slot's waterfall as the default rule does.
 */
public class InterstitialRule832Controller extends InterstitialController {

    public InterstitialRule832Controller(DAUInterstitialConfig config, Context context,
                                         DAUInterstitialVideoListener listener) {
        super(config, context, listener);
    }
}
