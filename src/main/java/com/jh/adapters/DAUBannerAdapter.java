package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;

/**
 * The base of a network's banner adapter. Its ad view goes into the banner controller's view
 * (a RelativeLayout), in place of the banner shown before it.
 */
public abstract class DAUBannerAdapter extends DAUAdsAdapter {
    protected ViewGroup rootView;

    public DAUBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config,
                            DAUAdPlatDistribConfig platConfig, DAUBannerCoreListener listener) {
        super(context, config, platConfig, listener);
        this.rootView = viewGroup;
    }

    /**
     * Adds the network's banner at the bottom centre of the banner view.
     */
    public void addAdView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addAdView(view, params);
    }

    public void addAdView(View view, RelativeLayout.LayoutParams params) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.removeAllViews();
        rootView.addView(view, params);
    }
}
