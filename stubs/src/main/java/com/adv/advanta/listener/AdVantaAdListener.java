// Stand-in for the AdVanta ad SDK's AdVantaAdListener: what one AdVanta ad (banner, interstitial,
// rewarded video) tells the app about its load, show, click, completion, close and creative ids.
package com.adv.advanta.listener;

public interface AdVantaAdListener extends AdVantaPlayAdsListener {

    void onAdLoadSuccess();

    void onAdLoadFailure(String errorMsg);

    void onAdShow(boolean canOnlineInstall, String showInfo);

    void onAdShowFailure(String errorMsg);

    void onAdClick();

    void onAdCompleted();

    void onAdClose();

    void onAdCreativeId(String creativeId, String advantaAdId);

    void onFailAdvantaCreativeId(String failAdvantaCreativeId);
}
