/*
 * Static pass-throughs, kept by @Keep, that forward feed and game-over ad requests to AdsBridge
 * and return its results unchanged; the two game-over methods also write a debug log.
 */
package com.common.game.feed;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import app.core.util.AdsBridge;

import com.common.common.UserApp;

@Keep
public class FeedAdsGameHelper {

    public static int canLoadAdsDataStatic(int type, int location) {
        return AdsBridge.getInstance().canLoadAdsData(type,location);
    }

    public static void initFeedAdsStatic(int type, int location) {
        AdsBridge.getInstance().initFeedAds(type,location);
    }

    public static void removeAdsStatic(int type, int location, ViewGroup viewParent) {
        AdsBridge.getInstance().removeAds(type,location,viewParent);
    }

    public static void initGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        AdsBridge.getInstance().initGameOverBigAds();
    }

    public static void requestGameOverBigAdsStatic() {
        // Uses the same message text as the init call, so only the method name at the start of the
        // log tells the two entries apart.
        UserApp.LogD("Feed", "requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        AdsBridge.getInstance().requestGameOverBigAds();
    }

}
