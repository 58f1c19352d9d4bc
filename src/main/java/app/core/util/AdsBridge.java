package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.util.AppContextProvider;
import app.util.DisplayUtils;

import com.common.common.act.v2.ActDelegate;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;
import com.jh.listenser.DAUNatGameAdListener;
import com.jh.sdk.DAUAdzManager;

/**
 * The game's feed ads, behind the Cocos entry points of C2dxAdsViewHelper and FeedAdsGameHelper.
 * They are served by the engine's native game ad slot (NATIVE_BIG): a feed widget shows the slot's
 * ad in the rect the game gave that widget, and the game-over big ad is the same ad over the whole
 * screen. The slot places its ad from a rect alone; the game's colours and parent views are not
 * handed to it.
 */
public class AdsBridge {
    private static final String TAG = "Feed-AdsBridge";

    private static volatile AdsBridge instance;

    private final SparseArray<Rect> rects = new SparseArray<>();
    /**
     * The widget whose ad shows, or -1.
     */
    private int shownIndex = -1;
    /**
     * The slot reported its ad on screen (since it started or was last hidden).
     */
    private boolean adOnScreen;

    public static AdsBridge getInstance() {
        if (instance == null) {
            synchronized (AdsBridge.class) {
                if (instance == null) {
                    instance = new AdsBridge();
                }
            }
        }
        return instance;
    }

    private AdsBridge() {
    }

    public synchronized void setAdsWidgetRect(int index, int left, int top, int right, int bottom) {
        rects.put(index, new Rect(left, top, right, bottom));
    }

    public void setBigAdsViewColor(int index, String name, int red, int green, int blue) {
        Logger.LogD(TAG, "colour of " + name + " for widget " + index + " not applied: the slot draws its own ad");
    }

    public synchronized void setAdsVisible(int index, boolean visible) {
        if (visible) {
            show(index);
        } else if (shownIndex == index) {
            hide();
        }
    }

    public void setAdsVisibleStatic(int index, boolean visible) {
        setAdsVisible(index, visible);
    }

    /**
     * Asks the slot for an ad; true when the slot can show one.
     */
    public boolean loadAds(int index, int allowTopLeftHeight, int lineEdge) {
        DAUAdzManager.getInstance().loadNatGameAd();
        return canShow();
    }

    /**
     * Shows the widget's ad in the frame the game gives: the first entries of the frame arrays, in
     * pixels of the game's view. 1 when the slot reports its ad on screen, else 0.
     */
    public synchronized int showAdsStatic(int index, int adsType, int[] c2dxAdsSizeArray, int[] c2dxAdsSizeArray1,
                                          int[] frameOriginXArray, int[] frameOriginYArray,
                                          int[] frameSizeWidthArray, int[] frameSizeHeightArray) {
        int left = frameOriginXArray[0];
        int top = frameOriginYArray[0];
        setAdsWidgetRect(index, left, top, left + frameSizeWidthArray[0], top + frameSizeHeightArray[0]);
        return show(index) ? 1 : 0;
    }

    /**
     * 1 while the widget's ad shows (the slot reported it on screen), else 0.
     */
    public synchronized int getAdsStatus(int index, int adsType) {
        return shownIndex == index && adOnScreen ? 1 : 0;
    }

    public synchronized void removeAdsWidget(int index) {
        setAdsVisible(index, false);
        rects.remove(index);
    }

    /**
     * 1 when the slot can show an ad, else 0.
     */
    public int canLoadAdsData(int type, int location) {
        return canShow() ? 1 : 0;
    }

    public void initFeedAds(int type, int location) {
        startSlot();
    }

    /**
     * Hides the feed ad. The game's view around it is the game's own to remove.
     */
    public synchronized void removeAds(int type, int location, ViewGroup viewParent) {
        hide();
    }

    public void initGameOverBigAds() {
        startSlot();
    }

    /**
     * Asks the slot for an ad and shows it over the whole screen; the game hears 1 when the slot
     * reports it on screen, else 0.
     */
    public void requestGameOverBigAds() {
        DAUAdzManager.getInstance().loadNatGameAd();
        int popped = 0;
        if (canShow()) {
            Context context = AppContextProvider.getContext();
            synchronized (this) {
                shownIndex = -1;
            }
            AdsManagerHelper.getInstance().showNatGameAd(0, 0, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
            popped = adOnScreen ? 1 : 0;
        }
        UserGameHelper.requestGameOverBigAdsCallback(popped);
    }

    private boolean canShow() {
        return AdsManagerHelper.getInstance().canShowNative(AppContextProvider.getContext());
    }

    private boolean show(int index) {
        Rect rect = rects.get(index);
        if (rect == null || !canShow()) {
            return false;
        }
        shownIndex = index;
        AdsManagerHelper.getInstance().showNatGameAd(rect.left, rect.top, rect.width(), rect.height());
        return adOnScreen;
    }

    private void hide() {
        shownIndex = -1;
        adOnScreen = false;
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    /**
     * Hands the slot its listener, with the game's page as context where it is up; the engine
     * starts the slot again itself when its config changes.
     */
    private void startSlot() {
        synchronized (this) {
            adOnScreen = false;
        }
        Activity host = ActDelegate.getInstance().getHostActivity();
        DAUAdzManager.getInstance().initNatGameAd(host != null ? host : AppContextProvider.getContext(),
                new DAUNatGameAdListener() {
                    @Override
                    public void onShowAd() {
                        synchronized (AdsBridge.this) {
                            adOnScreen = true;
                        }
                    }
                });
    }
}
