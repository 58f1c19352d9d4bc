package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUNatGameAdConfig;
import com.jh.listenser.DAUNatGameAdListener;
import com.jh.view.NatGameAdContainer;

/**
 * The native game ad slot (NATIVE_BIG), shown inside the game's page within the size the game
 * allows. No network adapter serves native game ads in this SDK, so its waterfall finds no adapter
 * and nothing loads; the listener hears when an ad shows. While an interstitial shows, the shown ad
 * pauses.
 */
public class DAUNatGameAdController extends BaseAdController {
    private final DAUNatGameAdListener listener;

    public DAUNatGameAdController(DAUNatGameAdConfig config, Context context, DAUNatGameAdListener listener) {
        this.config = config;
        this.AdType = config.adzCode;
        this.listener = listener;
        init(context);
    }

    @Override
    protected void notifyGameShow() {
        listener.onShowAd();
    }

    public void show(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        DAUAdsAdapter adapter = takeShowAdapter(true);
        if (adapter != null) {
            adapter.startShowAd();
        }
    }

    public void hideNatGameAd() {
        if (mShowAdapter != null) {
            DAUAdsAdapter adapter = mShowAdapter;
            mShowAdapter = null;
            adapter.finish();
        }
    }

    public void interOnAdShow() {
        pause();
    }

    public void interOnAdClose() {
        resume();
    }
}
