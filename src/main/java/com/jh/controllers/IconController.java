package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUIconConfig;
import com.jh.listenser.DAUIconListener;
import com.jh.utils.DAULogger;

/**
 * The icon ad slot (ICON). No network adapter serves icon ads in this SDK, so its waterfall finds
 * no adapter and nothing loads; the listener has no callbacks yet.
 */
public class IconController extends BaseAdController {

    public IconController(DAUIconConfig config, Context context, DAUIconListener listener) {
        this.config = config;
        this.AdType = config.adzCode;
        init(context);
    }

    public void show() {
        DAUAdsAdapter adapter = takeShowAdapter(true);
        if (adapter != null) {
            adapter.startShowAd();
        }
    }

    /**
     * The game's icon was clicked.
     */
    public void reportIconClick() {
        DAULogger.LogDByDebug(getAdzCode() + " icon clicked");
    }
}
