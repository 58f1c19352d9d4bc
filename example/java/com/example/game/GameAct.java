/*
 * Implements the host's page lifecycle for the example game. onCreate hands a TextView to the
 * NotifyState given earlier, and the start, resume and focus hooks print and then call back. On
 * the first window focus gain it sets up the SDK's ads once, against the top activity from
 * AppLifecycleHub. The static levelDone and rewardAsked check whether an ad is ready and, if so,
 * show it through ShowAdsManager. A single listener, PRINTING, serves both interstitial and video
 * and tells them apart by ad code.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.util.AppContextProvider;
import app.util.AppLifecycleHub;
import app.util.Callback;
import app.util.GameActLifecycle;
import app.util.NotifyState;
import app.util.ShowAdsManager;

import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.sdk.DAUAdzManager;

/**
 * The example game's page: it shows a text, prints what reaches it, and once on screen sets up
 * its ads through the SDK: a banner at the bottom, an interstitial and a rewarded video, which the
 * player's actions show.
 */
public class GameAct implements GameActLifecycle {
    /**
     * Set by setNotifyState; onCreate dereferences it, so the host must call setNotifyState first
     * or onCreate throws NullPointerException.
     */
    private NotifyState notifyState;
    /**
     * Lets startAds run on the first focus gain only; later focus gains, even after focus was
     * lost, do not set the ads up again.
     */
    private boolean adsStarted;

    @Override
    public void setNotifyState(NotifyState notifyState) {
        this.notifyState = notifyState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Callback<Object> ret) {
        System.out.println("game page: created");
        // The view's context is the application from GameStart, not the host activity.
        TextView text = new TextView(GameStart.app());
        text.setText("Example game");
        notifyState.setView(text);
    }

    @Override
    public void onStart(Callback<Object> ret) {
        System.out.println("game page: started");
        // ret is called after printing, as in onResume and onWindowFocusChanged; onBackPressed
        // does not call it.
        ret.call();
    }

    @Override
    public void onResume(Callback<Object> ret) {
        System.out.println("game page: resumed");
        ret.call();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus, Callback<Object> ret) {
        System.out.println("game page: focused " + hasFocus);
        // ret is called before the ads start, so the host hears back first and startAds runs
        // after.
        ret.call();
        if (hasFocus && !adsStarted) {
            adsStarted = true;
            // The ads are bound to whichever activity AppLifecycleHub reports on top at this
            // moment.
            startAds(AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity());
        }
    }

    @Override
    public void onBackPressed(Callback<Object> ret) {
        System.out.println("game page: back pressed, the game stays open");
    }

    private static void startAds(Activity activity) {
        // Each listener is set before any load or show: banner, interstitial and video are
        // initialised first, then the banner is loaded and shown, then the interstitial and video
        // are loaded.
        DAUAdzManager ads = DAUAdzManager.getInstance();
        ads.initBanner(activity, new DAUBannerListener() {
            @Override
            public void onReceiveAdSuccess() {
                System.out.println("ads: banner loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                System.out.println("ads: banner failed to load: " + error);
            }

            @Override
            public void onShowAd() {
                System.out.println("ads: banner shown");
            }

            @Override
            public void onClickAd() {
                System.out.println("ads: banner clicked");
            }

            @Override
            public void onCloseAd() {
                System.out.println("ads: banner closed");
            }
        });
        // Interstitial and video share PRINTING, whose messages carry the ad code that tells them
        // apart.
        ads.initInterstitial(activity, PRINTING);
        ads.initVideo(activity, PRINTING);
        ads.loadBanner();
        ads.showBanner(1, false, 0);
        ads.loadInterstitial();
        ads.loadVideo();
    }

    /** The player reached a break: the game shows an interstitial if one is ready. */
    static void levelDone() {
        // The same code string goes to isInterstitialReady here and to showComparedAd below, so
        // the two must stay identical.
        boolean ready = DAUAdzManager.getInstance().isInterstitialReady("INTERSTITAL", "0");
        System.out.println("game: level done, interstitial ready " + ready);
        if (ready) {
            ShowAdsManager.getInstance().showComparedAd("INTERSTITAL");
        }
    }

    /** The player asked for a reward: the game shows a rewarded video if one is ready. */
    static void rewardAsked() {
        // Mirrors levelDone: it checks isVideoReady and shows under the code "VIDEO" only when a
        // video is ready.
        boolean ready = DAUAdzManager.getInstance().isVideoReady();
        System.out.println("game: reward asked, video ready " + ready);
        if (ready) {
            ShowAdsManager.getInstance().showComparedAd("VIDEO");
        }
    }

    /**
     * Static and shared by both init calls, so both ad types, from any GameAct instance, report
     * through this one object.
     */
    private static final DAUInterstitialVideoListener PRINTING = new DAUInterstitialVideoListener() {
        @Override
        public void onAdLoad(String adzCode) {
            System.out.println("ads: " + adzCode + " loaded");
        }

        @Override
        public void onAdLoadFailed(String adzCode, String msg) {
            System.out.println("ads: " + adzCode + " failed to load: " + msg);
        }

        @Override
        public void onShowAd(String adzCode) {
            System.out.println("ads: " + adzCode + " shown");
        }

        @Override
        public void onClickAd(String adzCode) {
            System.out.println("ads: " + adzCode + " clicked");
        }

        @Override
        public void onCloseAd(String adzCode) {
            System.out.println("ads: " + adzCode + " closed");
        }

        @Override
        public void onVideoCompleted(String adzCode) {
            System.out.println("ads: " + adzCode + " completed");
        }

        @Override
        public void onVideoRewarded(String adzCode, String rewardInfo) {
            // rewardInfo is not read, so the same message prints whatever reward it describes.
            System.out.println("ads: " + adzCode + " rewarded, the player gets the reward");
        }
    };
}
