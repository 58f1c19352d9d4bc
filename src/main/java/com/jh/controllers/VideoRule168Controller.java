package com.jh.controllers;

import android.content.Context;

import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUInterstitialVideoListener;

/**
 * The rewarded video controller AdRouter keeps for request rule 168. Nothing in the SDK gives that
 * rule a request strategy of its own, so it runs the slot's waterfall as the default rule does.
 */
public class VideoRule168Controller extends VideoController {

    public VideoRule168Controller(DAUVideoConfig config, Context context, DAUInterstitialVideoListener listener) {
        super(config, context, listener);
    }
}
