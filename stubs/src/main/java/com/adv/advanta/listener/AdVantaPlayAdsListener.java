// Stand-in for the AdVanta ad SDK's AdVantaPlayAdsListener: the events of a playable ad (play
// started, the player's first challenge, the end card with the level won or lost).
package com.adv.advanta.listener;

public interface AdVantaPlayAdsListener {

    void onAdPlay();

    void onPlayChallengeStarted();

    void onPlayEndCardShown(boolean win);
}
