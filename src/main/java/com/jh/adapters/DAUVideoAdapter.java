package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;

/**
 * The base of a network's rewarded video adapter: besides the common events it reports that the
 * video played to its end and earned its reward.
 */
public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    private final DAUVideoCoreListener videoListener;

    public DAUVideoAdapter(Context context, DAUVideoConfig config, DAUAdPlatDistribConfig platConfig,
                           DAUVideoCoreListener listener) {
        super(context, config, platConfig, listener);
        this.videoListener = listener;
    }

    public void notifyVideoCompleted() {
        videoListener.onVideoCompleted(this);
    }

    public void notifyVideoRewarded(String rewardInfo) {
        videoListener.onVideoRewarded(this, rewardInfo);
    }
}
