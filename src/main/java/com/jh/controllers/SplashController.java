package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUHotSplashAdapter;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.listenser.DAUSplashListener;

/**
 * The hot splash slot (SPLASH2, shown when the game comes back): the slot's waterfall of hot
 * splash adapters, in the given container.
 */
public class SplashController extends BaseAdController implements DAUHotSplashCoreListener {
    private final ViewGroup container;
    private final DAUSplashListener listener;

    public SplashController(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener listener) {
        this.container = container;
        this.config = config;
        this.AdType = config.adzCode;
        this.listener = listener;
        init(context);
    }

    @Override
    protected Class<?> getAdapterBase() {
        return DAUHotSplashAdapter.class;
    }

    @Override
    protected ViewGroup getAdContainer() {
        return container;
    }

    /**
     * Shows the loaded splash; with none loaded the game hears it closed at once.
     */
    public void show() {
        DAUAdsAdapter adapter = takeShowAdapter(true);
        if (adapter != null) {
            adapter.startShowAd();
        } else {
            notifyGameClose();
        }
    }

    /**
     * True while a splash is showing (its activity may be on top of the game).
     */
    public boolean isPossiblyShowActivity() {
        return mShowAdapter != null;
    }

    @Override
    protected void notifyGameLoad() {
        listener.onReceiveAdSuccess();
    }

    @Override
    protected void notifyGameLoadFailed(String error) {
        listener.onReceiveAdFailed(error);
    }

    @Override
    protected void notifyGameShow() {
        listener.onShowAd();
    }

    @Override
    protected void notifyGameClick() {
        listener.onClickAd();
    }

    @Override
    protected void notifyGameClose() {
        listener.onCloseAd();
    }
}
