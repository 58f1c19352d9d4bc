/*
 * Static entry points, kept from shrinking by @Keep, through which game code drives ad widgets.
 * Each one logs the call and then either forwards it to AdsBridge or handles it itself through
 * AdsManagerHelper. The native-ad path holds state: setAdsWidgetRectNew with the name "root"
 * stores a rectangle in static fields, and showAds later passes that rectangle to showNatGameAd.
 * That rectangle has to be set first, or the ad is placed using zeros.
 */
package com.common.game.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import app.core.util.AdsBridge;
import app.util.AppContextProvider;

import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;

@Keep
public class C2dxAdsViewHelper {

    private static final String ROOT_NAME = "root";

    private static final String TAG = "Feed-C2dxAdsViewHelper";

    private volatile static C2dxAdsViewHelper instance;

    /**
     * Rectangle last stored for the "root" widget and read by showAds; every value is 0 until
     * setAdsWidgetRectNew stores one.
     */
    private static int left = 0, top = 0, maxWidth = 0, maxHeight = 0;
    /**
     * Next id that createAdsWidget hands out.
     */
    private static int viewTag = 0;

    /**
     * Lazy singleton that checks for null again inside the lock, so threads racing past the first
     * check still create only one instance.
     */
    public static C2dxAdsViewHelper getInstance() {
        if (instance == null) {
            synchronized (C2dxAdsViewHelper.class) {
                if (instance == null) {
                    instance = new C2dxAdsViewHelper();
                }
            }
        }
        return instance;
    }

    public native static void nativeExecuteLoadAdsCallback(int adsType, boolean result);

    public static int createAdsWidget() {
        Logger.LogD(TAG, "游戏调用：createAdsWidget");
        // Post-increment returns the value before counting up, so the first call yields 0, the
        // next 1, and so on.
        return viewTag++;
    }

    public static int loadAdsNew(int type, int location, int lineEdge) {
        Logger.LogD(TAG, " 游戏调用：loadAdsNew ");
        int result = 0;
        // Reports 1 when a native ad can be shown right now and 0 otherwise; nothing is loaded
        // here.
        if (AdsManagerHelper.getInstance().canShowNative(AppContextProvider.getContext())) {
            result = 1;
        }
        return result;
    }

    public static void setAdsWidgetRectNew(int index, String name, int left, int top, int maxWidth, int maxHeight) {
        Logger.LogD(TAG, "游戏调用：setAdsWidgetRectNew index " + index + " name " + name + " left " + left + " top " + top + " maxWidth " + maxWidth + " maxHeight " + maxHeight);
        // Only the "root" widget's rectangle is kept; calls with any other name, including null,
        // are logged and dropped.
        if (TextUtils.equals(name, ROOT_NAME)) {
            // Class-qualified because the parameters shadow the static fields of the same names.
            C2dxAdsViewHelper.left = left;
            C2dxAdsViewHelper.top = top;
            C2dxAdsViewHelper.maxWidth = maxWidth;
            C2dxAdsViewHelper.maxHeight = maxHeight;
        }
    }

    public static void removeAdsWidget(int index) {
        Logger.LogD(TAG, " 游戏调用：removeAdsWidget");
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    public static void setAdsWidgetRect(int index, int left, int top, int right, int bottom) {
        Logger.LogD(TAG, "游戏调用：setAdsWidgetRect");
        AdsBridge.getInstance().setAdsWidgetRect(index, left, top, right, bottom);
    }

    /**
     * The parameters named left, top and right carry the red, green and blue parts, as the log
     * labels show, and are passed on in that order.
     */
    public static void setBigAdsViewColor(int index, String name, int left, int top, int right) {
        Logger.LogD(TAG, "游戏调用：setBigAdsViewColor name " + name + " r " + left + " g " + top + " b " + right);
        AdsBridge.getInstance().setBigAdsViewColor(index,name,left,top,right);
    }

    public static void showAds(int index, int adsType, int position) {
        Logger.LogD(TAG, " 游戏调用：showAds 111 ");
        // Availability is checked again at show time; when no native ad can be shown, nothing is
        // shown and no callback fires.
        if (AdsManagerHelper.getInstance().canShowNative(AppContextProvider.getContext())) {
            AdsManagerHelper.getInstance().showNatGameAd(left, top, maxWidth, maxHeight);
            // Reports 1 to the game only after showNatGameAd has been asked to show the ad.
            UserGameHelper.requestGameOverBigAdsCallback(1);
        }
    }

    public static void setAdsVisible(int index, boolean visible) {
        Logger.LogD(TAG, "游戏调用：setAdsVisible index " + index + " visible " + visible);
        AdsBridge.getInstance().setAdsVisible(index, visible);
    }

    public static boolean loadAds(int index, int allowTopLeftHeight, int lineEdge) {
        Logger.LogD(TAG, "游戏调用：loadAds");
        return AdsBridge.getInstance().loadAds(index,allowTopLeftHeight,lineEdge);
    }

    public static int showAdsStatic(int index, int adsType, int[] c2dxAdsSizeArray, int[] c2dxAdsSizeArray1, int[] frameOriginXArray, int[] frameOriginYArray, int[] frameSizeWidthArray, int[] frameSizeHeightArray) {
        Logger.LogD(TAG, "游戏调用 showAdsStatic");
        return AdsBridge.getInstance().showAdsStatic(index,adsType,c2dxAdsSizeArray,c2dxAdsSizeArray1,frameOriginXArray,frameOriginYArray,frameSizeWidthArray,frameSizeHeightArray);
    }

    public static int getAdsStatusStatic(int index, int adsType) {
        Logger.LogD(TAG, "游戏调用 getAdsStatusStatic");
        return AdsBridge.getInstance().getAdsStatus(index,adsType);
    }

    public static void setAdsVisibleStatic(int index, boolean visible) {
        Logger.LogD(TAG, "游戏调用 setAdsVisibleStatic");
        AdsBridge.getInstance().setAdsVisibleStatic(index,visible);
    }

    public static void removeAdsWidgetStatic(int index) {
        Logger.LogD(TAG, "游戏调用 removeAdsWidgetStatic");
        AdsBridge.getInstance().removeAdsWidget(index);
    }

    public void init(Activity context, FrameLayout rootContainer) {

    }
}
