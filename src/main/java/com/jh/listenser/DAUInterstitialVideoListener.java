package com.jh.listenser;

/**
 * Callbacks for interstitials and rewarded videos, each carrying the slot code (INTERSTITAL,
 * INTERSTITAL4, INTERSTITAL5, VIDEO, VIDEO3 ...). ShowAdsManager implements it as the one proxy
 * every platform manager reports to.
 */
public interface DAUInterstitialVideoListener {
    void onAdLoad(String adzCode);

    void onAdLoadFailed(String adzCode, String msg);

    void onShowAd(String adzCode);

    void onClickAd(String adzCode);

    void onCloseAd(String adzCode);

    void onVideoCompleted(String adzCode);

    void onVideoRewarded(String adzCode, String rewardInfo);

    /**
     * The outcome of one show attempt: the code that actually showed, its price, the platform id
     * and the network name; or the failure.
     */
    interface DAUTryShowListener {
        void onTryShowSuccess(String realAdzCode, double price, int platId, String adNetworkName);

        void onTryShowFailed(String adzCode, String msg);
    }
}
