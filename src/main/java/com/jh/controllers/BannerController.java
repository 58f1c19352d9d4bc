package com.jh.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;

/**
 * A banner slot (BANNER2, BANNER3; the main BANNER through MainBannerController): the slot's
 * waterfall of banner adapters, whose ad view goes into this controller's view, which AdRouter
 * places on the screen. A banner asked to show before it has loaded shows once it loads; the shown
 * banner stays loaded while it is on screen.
 */
public class BannerController extends BaseAdController implements DAUBannerCoreListener {
    private final DAUBannerListener listener;
    private final RelativeLayout adView;
    private boolean showing;
    private boolean shown;
    private CollaspBannerShowListener collaspListener;
    /** A show was asked and the collapse listener is not told yet that it could not show or has closed. */
    private boolean collaspResultPending;

    public BannerController(DAUBannerConfig config, Context context, DAUBannerListener listener) {
        this.config = config;
        this.AdType = config.adzCode;
        this.listener = listener;
        this.adView = new RelativeLayout(context);
        init(context);
    }

    @Override
    protected Class<?> getAdapterBase() {
        return DAUBannerAdapter.class;
    }

    @Override
    protected ViewGroup getAdContainer() {
        return adView;
    }

    public View getAdView() {
        return adView;
    }

    public void show() {
        showing = true;
        adView.setVisibility(View.VISIBLE);
        if (mShowAdapter != null && mShowAdapter.isLoaded()) {
            return;
        }
        DAUAdsAdapter adapter = takeShowAdapter(false);
        if (adapter == null) {
            collaspResultPending = false;
            return;
        }
        collaspResultPending = true;
        adapter.startShowAd();
    }

    public void hideBanner() {
        showing = false;
        adView.setVisibility(View.GONE);
    }

    /**
     * True while a shown banner is on screen.
     */
    public boolean isCollaspBannerShow() {
        return showing && shown && mShowAdapter != null;
    }

    /**
     * Told once the banner could not show or has closed (at once if it has already).
     */
    public void setCollaspBannerShowListener(CollaspBannerShowListener showListener) {
        collaspListener = showListener;
        if (!collaspResultPending) {
            showListener.onCollaspBannerResult();
        }
    }

    private void collaspResult() {
        if (collaspResultPending) {
            collaspResultPending = false;
            if (collaspListener != null) {
                collaspListener.onCollaspBannerResult();
            }
        }
    }

    @Override
    protected void notifyGameLoad() {
        listener.onReceiveAdSuccess();
        if (showing && mShowAdapter == null) {
            show();
        }
    }

    @Override
    protected void notifyGameLoadFailed(String error) {
        listener.onReceiveAdFailed(error);
    }

    @Override
    protected void notifyGameShow() {
        shown = true;
        listener.onShowAd();
    }

    @Override
    protected void notifyGameClick() {
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUAdsAdapter adapter) {
        shown = false;
        cacheAdapters.remove(adapter.getAdPlatId(), adapter);
        listener.onCloseAd();
        collaspResult();
        onAdClosed(adapter);
    }
}
