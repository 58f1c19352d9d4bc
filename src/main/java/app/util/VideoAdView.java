/*
 * Ad view that loads a video ad and then starts a full-screen activity to play it, choosing its
 * path by mApiID. For ID 28, one or two requestAds downloads (the video URL and, when fcRequest is
 * set, the play-resource URL) decide the request status, and showView starts PlayAdsVideoAct with
 * cached file paths. For any other ID, a VideoPlayerController loads the materials, and showView
 * starts VideoAct with the controller's data. Playback events return over EventBus to
 * onVideoSubscribe, which maps them to ad statuses.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.self.api.act.PlayAdsVideoAct;
import com.self.api.act.VideoAct;
import com.self.api.base.BaseView;
import com.self.api.video.VideoSubscribeEvent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAdView extends BaseView {
    /**
     * Replaced on every setVideoController call, and null until the first one; showView does
     * nothing while it is null.
     */
    private VideoPlayerController videoController;

    /**
     * Passes the fixed type label "video" to BaseView, together with the caller's IDs and ad info.
     */
    public VideoAdView(Context context, int apiId, String positionId, String positionType, AdInfo adInfo) {
        super(context, "video", apiId, positionId, positionType, adInfo);
    }

    @Override
    protected void addRootView(RelativeLayout rl) {
        AdLog.log("video", "addRootView");
        // -1 is MATCH_PARENT for both width and height, so the root view fills this view.
        RelativeLayout.LayoutParams rootViewLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // -16777216 is 0xFF000000, which is opaque black.
        rootView.setBackgroundColor(-16777216);
        // Returning true consumes every touch that reaches rootView, so no touch passes through to
        // views underneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(rootView, rootViewLayoutParams);
    }

    @Override
    public void doVideo(boolean fcRequest) {
        AdLog.log("video", "isContainerPlayAds : " + fcRequest);
        // The status is reported only once; a failure counts only after the other request has finished too
        final AtomicBoolean firstRequestDone = new AtomicBoolean(false);
        // With fcRequest false there is no second request, so this starts true and a failure of
        // the only request reports RequestFail at once; with fcRequest true, a failure waits until
        // the other request has finished.
        final AtomicBoolean secondRequestDone = new AtomicBoolean(!fcRequest);
        final AtomicBoolean statusReported = new AtomicBoolean(false);
        // Builds a fresh controller on every doVideo call, before either branch uses it.
        setVideoController();
        if (mApiID == 28) {
            // ID 28 path: the first download fetches the video URL, and a success reports
            // RequestSuccess unless a status has already been sent.
            requestAds(new AdRequester.AdRequestCallback() {
                @Override
                public void onRequestSuccess(String path) {
                    AdLog.log("video", " video onRequestSuccess path : " + path);
                    if (!statusReported.get()) {
                        statusReported.set(true);
                        VideoAdView.this.setAdStatus(AdStatus.RequestSuccess);
                    }
                    firstRequestDone.set(true);
                }

                @Override
                public void onRequestFailure(String errorMsg) {
                    AdLog.log("video", " onRequestFailure errorMessage : " + errorMsg);
                    // Example with fcRequest true: the video fails first, but the second request
                    // is not done, so nothing is sent; when the play-resource download then fails,
                    // this request is done and RequestFail goes out. Had the play-resource
                    // download succeeded, RequestSuccess would go out instead.
                    if (secondRequestDone.get() && !statusReported.get()) {
                        statusReported.set(true);
                        VideoAdView.this.setAdStatus(AdStatus.RequestFail);
                    }
                    // Set only after the check above, so the other callback's failure test treats
                    // this request as finished only once its own callback has returned.
                    firstRequestDone.set(true);
                }
            }, data.getVideoUrl());
        } else {
            // The callback is set before loadAdMaterials, so any result produced by the load has a
            // receiver.
            this.videoController.setCallback(new VideoPlayerController.VideoStateCallback() {
                @Override
                public void onResult(Boolean result) {
                    // The Boolean is unboxed, so a null result would throw NullPointerException.
                    VideoAdView.this.setAdStatus(result.booleanValue() ? AdStatus.RequestSuccess : AdStatus.RequestFail);
                }
            });
            this.videoController.loadAdMaterials();
        }
        // The play-resource download happens only on the ID 28 path and only when fcRequest is
        // true; other IDs use fcRequest only in the log line.
        if (fcRequest && mApiID == 28) {
            requestAds(new AdRequester.AdRequestCallback() {
                @Override
                public void onRequestSuccess(String path) {
                    AdLog.log("video", "onRequestSuccess path : " + path);
                    if (!statusReported.get()) {
                        statusReported.set(true);
                        VideoAdView.this.setAdStatus(AdStatus.RequestSuccess);
                    }
                    secondRequestDone.set(true);
                }

                @Override
                public void onRequestFailure(String errorMsg) {
                    AdLog.log("video", " onRequestFailure errorMessage : " + errorMsg);
                    if (firstRequestDone.get() && !statusReported.get()) {
                        statusReported.set(true);
                        VideoAdView.this.setAdStatus(AdStatus.RequestFail);
                    }
                    secondRequestDone.set(true);
                }
            }, data.getPlayResUrl());
        }
    }

    /**
     * Empty body: nothing extra happens when the view is shown.
     */
    public void onShow() {
    }

    /**
     * Empty body: nothing extra happens when the view is hidden.
     */
    public void onHide() {
    }

    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams htmlLyParams = new RelativeLayout.LayoutParams(-1, -1);
        // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, so the HTML content
        // sits centred in a full-size box with no margins.
        htmlLyParams.addRule(13, -1);
        htmlLyParams.setMargins(0, 0, 0, 0);
        return htmlLyParams;
    }

    /**
     * Runs on the main thread, and only while this view is registered on the event bus: from
     * showView until ON_AD_DESTROY or removeVideo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSubscribe(VideoSubscribeEvent type) {
        switch (type) {
            case ON_AD_SHOW:
                setAdStatus(AdStatus.ShowAPI, "");
                return;
            case ON_AD_SHOW_FAILURE:
                // A show failure closes the view without reporting any status.
                close();
                return;
            case ON_AD_PLAY:
                // On the ID 28 path, play, both end-card outcomes and clicks call installApp
                // before the status is reported.
                if (mApiID == 28) {
                    installApp(data);
                }
                setAdStatus(AdStatus.ON_AD_PLAY, "");
                return;
            case PLAY_CHALLENGE_STARTED:
                setAdStatus(AdStatus.PLAY_CHALLENGE_STARTED, "");
                return;
            case PLAY_ENDCARD_SHOWN_WIN:
                if (mApiID == 28) {
                    installApp(data);
                }
                setAdStatus(AdStatus.PLAY_ENDCARD_SHOWN_WIN, "");
                return;
            case PLAY_ENDCARD_SHOWN_LOS:
                if (mApiID == 28) {
                    installApp(data);
                }
                setAdStatus(AdStatus.PLAY_ENDCARD_SHOWN_LOS, "");
                return;
            case ON_AD_DESTROY:
                // Unregisters, so later events no longer reach this view.
                tryUnregisterEventBus();
                return;
            case clickEvent:
                if (mApiID == 28) {
                    installApp(data);
                }
                setAdStatus(AdStatus.ClickAPI, "");
                return;
            case closeEvent:
                close();
                return;
            case completeEvent:
                setAdStatus(AdStatus.Complete);
                return;
            // Any other event type is ignored.
            default:
                return;
        }
    }

    @Override
    public void removeVideo() {
        AdLog.log("video", "removeVideo");
        super.removeVideo();
        // Unregisters after BaseView's cleanup, so events stop reaching a removed view.
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    public void setVideoController() {
        // Overwrites any earlier controller; the old one keeps its callback, but this view no
        // longer refers to it.
        this.videoController = new VideoPlayerController(this.ctx);
        this.videoController.setAdInfo(this.data);
    }

    @Override
    public void showView() {
        AdLog.log("video", "showView mApiID " + mApiID + " mVideoController " + this.videoController);
        VideoPlayerController videoPlayerController = this.videoController;
        // Returns before registering or launching anything if setVideoController has not run yet.
        if (videoPlayerController == null) {
            return;
        }
        // Registered before the activity starts, so events posted once it is running can reach
        // onVideoSubscribe.
        tryRegisterEventBus();
        if (mApiID == 28) {
            Bundle bundle = new Bundle();
            // Paths come from ImageFileCache, keyed by each URL's file name, rather than from the
            // controller.
            bundle.putString("videoPath", ImageFileCache.getFilePath(ImageFileCache.getFileName(this.data.getVideoUrl())));
            bundle.putInt("videoDura", this.data.getVideoDuration());
            bundle.putInt("keep", this.videoController.getAdIntValue());
            bundle.putString("title", this.videoController.getAdSourceName());
            bundle.putString("subtitle", this.videoController.getAdType());
            String filePath = ImageFileCache.getFilePath(ImageFileCache.getFileName(this.data.getPlayResUrl()));
            if (!TextUtils.isEmpty(filePath)) {
                filePath = "file://" + filePath;
            }
            bundle.putString("playResUrl", filePath);
            bundle.putInt("clickBtnRedirectStore", this.data.getClickBtnRedirectStore());
            bundle.putInt("clickBtnDelay", this.data.getClickBtnDelay());
            bundle.putString("adtype", this.data.getAdType());
            bundle.putString("iconName", ImageFileCache.getFileName(this.data.getIconUrl()));
            // Uses the first card's "cAdRes" entry, or "" when the card list is null or empty; the
            // first card must be a Map, or the cast throws.
            bundle.putString("cardName", ImageFileCache.getFileName((this.data.getCards() == null || this.data.getCards().isEmpty()) ? "" : MapValues.getString(((Map) this.data.getCards().get(0)).get("cAdRes"), "")));
            bundle.putString("adzCode", "VIDEO");
            UserApp.startActivityForResult(this.ctx, PlayAdsVideoAct.class, false, bundle);
        } else {
            // Other IDs take every extra from the controller's loaded data instead of from the ad
            // info and the file cache.
            Bundle bundle2 = new Bundle();
            bundle2.putString("videoPath", this.videoController.getVideoFilePath());
            bundle2.putInt("videoDura", this.videoController.getVideoDuration());
            bundle2.putSerializable("videoPgtMap", this.videoController.getProgressTrackersSerializable());
            bundle2.putSerializable("videoEvtMap", this.videoController.getExtraParamsSerializable());
            bundle2.putString("cadStart", this.videoController.getAdUrl());
            bundle2.putString("cadEnd", this.videoController.getExistingFileName());
            bundle2.putString("dpUrl", this.videoController.getSpacelessValue());
            bundle2.putSerializable("dpUrlList", this.videoController.getAdTrackingUrls());
            bundle2.putInt("urlAtt", this.videoController.getAdNumericId());
            bundle2.putString("urlAtu", this.videoController.getAtuParam());
            bundle2.putInt("clickPosType", this.videoController.getAdIntSetting());
            bundle2.putSerializable("trackMap", this.videoController.getAdExtras());
            bundle2.putString("positionType", this.positionType);
            bundle2.putInt("apiId", mApiID);
            bundle2.putString("dlpkg", this.videoController.getIconUrl());
            bundle2.putInt("keep", this.videoController.getAdIntValue());
            bundle2.putString("icon", this.videoController.getIconFileName());
            bundle2.putString("title", this.videoController.getAdSourceName());
            bundle2.putString("subtitle", this.videoController.getAdType());
            bundle2.putString("text", this.videoController.getAdStringValue());
            bundle2.putBoolean("isOffline", this.videoController.isUseInternalStorage());
            bundle2.putString("videoMaterialId", this.videoController.getAdCustomData());
            // Sent as the string "1" or "0", not as a boolean extra.
            bundle2.putString("embeddedDownload", this.videoController.isAdFlagSet() ? "1" : "0");
            UserApp.startActivityForResult(this.ctx, VideoAct.class, false, bundle2);
        }
        // BaseView's showView runs after the activity launch is requested, on both paths.
        super.showView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first passed to DetectTouchUtils.viewOnTouch with a fixed package string;
        // normal dispatch and its result are unchanged.
        DetectTouchUtils.viewOnTouch("com.android.billingclient", this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
