package com.jh.listenser;

/**
 * The game's cold splash callbacks: the splash ones, a failed show, and whether the launch still
 * waits for the splash once the network is ready.
 */
public interface DAUColdSplashListener extends DAUSplashListener {
    void onShowAdFailed(String error);

    boolean canContinueColdSplash();
}
