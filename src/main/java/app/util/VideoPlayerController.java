/*
 * Holds one ad's data and one result callback; setAdInfo and setCallback must come before
 * loadAdMaterials, since it reads both without a null check. The download outcome reaches the
 * callback as true or false, and the getters then read the ad: a few through AdData's own getters,
 * the rest by field name through text, number and flag, which turn a missing or unreadable value
 * into "", 0 or false.
 */
package app.util;

import android.content.Context;

import com.self.api.base.AdData;

import java.io.Serializable;

/**
 * Serves the house video ads of the API sources other than 28: it fetches the ad's video into the
 * material cache (loadAdMaterials answers true once it is there) and gives the player activity
 * the ad's values. A value that the ad data holds no getter for is the ad's field under the name
 * the player reads it by.
 */
public class VideoPlayerController {
    public interface VideoStateCallback {
        void onResult(Boolean result);
    }

    private AdData data;
    private VideoStateCallback callback;

    /**
     * The context is not kept.
     */
    public VideoPlayerController(Context context) {
    }

    public void setAdInfo(AdData data) {
        this.data = data;
    }

    public void setCallback(VideoStateCallback callback) {
        this.callback = callback;
    }

    public void loadAdMaterials() {
        AdRequester.request(data.getVideoUrl(), new AdRequester.AdRequestCallback() {
            @Override
            public void onRequestSuccess(String path) {
                callback.onResult(true);
            }

            @Override
            public void onRequestFailure(String errorMsg) {
                AdLog.log("video", "materials failed: " + errorMsg);
                callback.onResult(false);
            }
        });
    }

    public String getVideoFilePath() {
        return ImageFileCache.getFilePath(ImageFileCache.getFileName(data.getVideoUrl()));
    }

    public int getVideoDuration() {
        return data.getVideoDuration();
    }

    public String getAdType() {
        return data.getAdType();
    }

    public String getIconUrl() {
        return data.getIconUrl();
    }

    public String getIconFileName() {
        return ImageFileCache.getFileName(data.getIconUrl());
    }

    public String getAdSourceName() {
        return text("title");
    }

    public String getAdStringValue() {
        return text("text");
    }

    public String getAdUrl() {
        return text("cadStart");
    }

    public String getExistingFileName() {
        return text("cadEnd");
    }

    public String getSpacelessValue() {
        return text("dpUrl");
    }

    public String getAtuParam() {
        return text("urlAtu");
    }

    public String getAdCustomData() {
        return text("videoMaterialId");
    }

    public int getAdIntValue() {
        return number("keep");
    }

    public int getAdNumericId() {
        return number("urlAtt");
    }

    public int getAdIntSetting() {
        return number("clickPosType");
    }

    public boolean isUseInternalStorage() {
        return flag("isOffline");
    }

    public boolean isAdFlagSet() {
        return flag("embeddedDownload");
    }

    /**
     * The value is cast as stored: null passes through as null, while a value that is not
     * Serializable throws ClassCastException.
     */
    public Serializable getProgressTrackersSerializable() {
        return (Serializable) data.get("videoPgtMap");
    }

    public Serializable getExtraParamsSerializable() {
        return (Serializable) data.get("videoEvtMap");
    }

    public Serializable getAdTrackingUrls() {
        return (Serializable) data.get("dpUrlList");
    }

    public Serializable getAdExtras() {
        return (Serializable) data.get("trackMap");
    }

    private String text(String field) {
        return MapValues.getString(data.get(field), "");
    }

    private int number(String field) {
        return PriceFormatter.parseInt(data.get(field), 0);
    }

    /**
     * True for a Boolean true, or for a value that parses to 1; a string "true" is not a Boolean,
     * and parses to 0, so it gives false.
     */
    private boolean flag(String field) {
        return Boolean.TRUE.equals(data.get(field)) || number(field) == 1;
    }
}
