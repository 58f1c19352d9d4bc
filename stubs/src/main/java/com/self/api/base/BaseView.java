// Stand-in for the house-ad SDK's base view (no ad server here): it is handed the ad's data
// (receiveAdData, then doVideo, loading the play resource too when the ad has one) or its icons
// (receiveIconAdsData), fetches material with app.util.AdRequester, registers on the SDK's event
// bus for its player's events, and reports each AdStatus to the AdInfo listener.
package com.self.api.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.AdInfo;
import app.util.AdLog;
import app.util.AdRequester;
import app.util.AdStatus;
import app.util.EventBusProvider;
import app.util.IconItem;

import com.android.volley.VolleySingleton;

import java.util.List;

public class BaseView extends RelativeLayout {
    protected final Context ctx;
    protected final String adType;
    protected final int mApiID;
    protected final String positionId;
    protected final String positionType;
    protected final AdInfo adInfo;
    protected final RelativeLayout rootView;
    protected final VolleySingleton volleySingleton;
    protected AdData data;

    public BaseView(Context context, String adType, int apiId, String positionId, String positionType, AdInfo adInfo) {
        super(context);
        this.ctx = context;
        this.adType = adType;
        this.mApiID = apiId;
        this.positionId = positionId;
        this.positionType = positionType;
        this.adInfo = adInfo;
        this.volleySingleton = VolleySingleton.getInstance(context);
        this.rootView = new RelativeLayout(context);
        addRootView(rootView);
    }

    public void receiveAdData(AdData data) {
        this.data = data;
        doVideo(!TextUtils.isEmpty(data.getPlayResUrl()));
    }

    public void receiveIconAdsData(List<IconItem> items) {
    }

    protected void addRootView(RelativeLayout rl) {
        addView(rl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void doVideo(boolean fcRequest) {
    }

    public void setVideoController() {
    }

    /**
     * The video plays in the player activity; the view itself has nothing more to show.
     */
    public void showView() {
    }

    public void removeVideo() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    protected void close() {
        removeVideo();
        adInfo.onClosedAd(this);
    }

    protected void requestAds(AdRequester.AdRequestCallback callback, String url) {
        AdRequester.request(url, callback);
    }

    /**
     * The store page of the advertised app would open here; this stand-in only logs it.
     */
    protected void installApp(AdData data) {
        AdLog.log(adType, "installApp " + positionId);
    }

    protected void tryRegisterEventBus() {
        EventBusProvider.getInstance().register(this);
    }

    protected void tryUnregisterEventBus() {
        EventBusProvider.getInstance().unregister(this);
    }

    protected void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    protected void setAdStatus(AdStatus status, String msg) {
        AdLog.log(adType, "status " + status + " " + msg);
        switch (status) {
            case RequestSuccess:
                adInfo.onRecieveSuccess(this, msg, false);
                break;
            case RequestFail:
                adInfo.onRecieveFailed(this, msg);
                break;
            case ShowAPI:
                adInfo.onDisplayed(this);
                break;
            case ClickAPI:
                adInfo.onClicked(this);
                break;
            case Complete:
                adInfo.onCompleted(this);
                break;
            case ON_AD_PLAY:
                adInfo.onAdPlay();
                break;
            case PLAY_CHALLENGE_STARTED:
                adInfo.onPlayChallengeStarted();
                break;
            case PLAY_ENDCARD_SHOWN_WIN:
                adInfo.onPlayEndCardShown(true);
                break;
            default:
                adInfo.onPlayEndCardShown(false);
        }
    }
}
