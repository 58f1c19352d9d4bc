package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialVideoListener;

/**
 * An interstitial slot under the bidding rule (777, 666), and each INTERSTITAL8 pool slot: the
 * price-tier exploration of PriceClusterController with the slot's bidding, showing the ad with
 * the best quality-weighted price. A show that has not started within the showing adapter's show
 * timeout is ended.
 */
public class InterstitialBiddingController extends PriceClusterController implements DAUInterstitialCoreListener {
    protected final DAUInterstitialVideoListener listener;

    public InterstitialBiddingController(DAUInterstitialConfig config, Context context,
                                         DAUInterstitialVideoListener listener) {
        this((DAUAdzBaseConfig) config, context, listener);
    }

    protected InterstitialBiddingController(DAUAdzBaseConfig config, Context context,
                                            DAUInterstitialVideoListener listener) {
        this.config = config;
        this.AdType = config.adzCode;
        this.listener = listener;
        init(context);
    }

    @Override
    protected Class<?> getAdapterBase() {
        return DAUInterstitialAdapter.class;
    }

    /**
     * Shows the best cached ad: the listener hears which slot, price and platform showed, or that
     * nothing was there to show.
     */
    public void show(final DAUInterstitialVideoListener.DAUTryShowListener showListener) {
        final boolean[] answered = {false};
        show(new ShowCallback() {
            @Override
            public void onAdSuccessShow(double price) {
                answered[0] = true;
                showListener.onTryShowSuccess(config.adzCode, price, mShowAdapter.getAdPlatId(),
                        mShowAdapter.getClass().getSimpleName());
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }

            @Override
            public void onAdFailedToShow(String msg) {
                answered[0] = true;
                showListener.onTryShowFailed(config.adzCode, msg);
            }
        });
        if (!answered[0]) {
            showListener.onTryShowFailed(config.adzCode, "no loaded ad");
        }
    }

    @Override
    protected void notifyGameLoad() {
        listener.onAdLoad(config.adzCode);
    }

    @Override
    protected void notifyGameLoadFailed(String error) {
        listener.onAdLoadFailed(config.adzCode, error);
    }

    @Override
    protected void notifyGameShow() {
        mHandler.removeCallbacks(TimeShowRunnable);
        listener.onShowAd(config.adzCode);
    }

    @Override
    protected void notifyGameClick() {
        listener.onClickAd(config.adzCode);
    }

    @Override
    protected void notifyGameClose() {
        mHandler.removeCallbacks(TimeShowRunnable);
        listener.onCloseAd(config.adzCode);
    }
}
