package com.jh.listenser;

/**
 * The controller that drives an interstitial adapter (DAUInterstitialAdapter).
 */
public interface DAUInterstitialCoreListener extends DAUCoreListener {
}
