package com.jh.listenser;

import com.jh.adapters.DAUAdsAdapter;

/**
 * The controller that drives a rewarded video adapter (DAUVideoAdapter): it also hears that the
 * video played to its end and earned its reward.
 */
public interface DAUVideoCoreListener extends DAUCoreListener {
    void onVideoCompleted(DAUAdsAdapter adapter);

    void onVideoRewarded(DAUAdsAdapter adapter, String rewardInfo);
}
