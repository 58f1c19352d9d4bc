package com.common.game;

import com.common.common.utils.DevicesUtils;
import com.common.game.callback.GameCallback;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.utils.IpLocationUtil;

import java.util.HashMap;

/**
 * Static entry from the SDK's parts to the game: each call hands on to the app type's
 * GameCallback. The game's own calls for its cloud save and its IP location are here too; their
 * results come back the same way.
 */
public class UserGameHelper {
    public static void setGameAdsConfig(HashMap<String, Object> config) {
        GameCallback.getInstance().setGameAdsConfig(config);
    }

    public static void adValueCallBack(String unionCode, double value, HashMap<String, Object> data) {
        GameCallback.getInstance().adValueCallBack(unionCode, value, data);
    }

    public static void requestGameOverBigAdsCallback(int isPopAds) {
        GameCallback.getInstance().requestGameOverBigAdsCallback(isPopAds);
    }

    // The game's cloud save: each result goes to the game's cloud-archive callback, with the time
    // of the result and, where the callback names a user, the device's id (saves belong to it).

    public static void uploadCloudArchive(String key, String value) {
        CloudArchiveHelper.saveGameInfo(key, value, (result, msg, dataKey) ->
                GameCallback.getInstance().uploadCloudArchiveCallback(result, msg, now()));
    }

    /** json: {key: value, ...}. */
    public static void uploadCloudArchiveBatch(String json) {
        CloudArchiveHelper.saveGameInfoBatch(json, (result, msg, dataKeys) ->
                GameCallback.getInstance().uploadCloudArchiveBatchCallback(result, msg, now(), DevicesUtils.getDeviceId()));
    }

    public static void pullCloudArchive(String key) {
        CloudArchiveHelper.getGameSaveInfo(key, (result, msg, dataKey, value) ->
                GameCallback.getInstance().pullCloudArchiveCallback(result, msg, value, now()));
    }

    /** keys: a JSON list or object, or a comma-separated list; the content is {key: value, ...}. */
    public static void pullCloudArchiveBatch(String keys) {
        CloudArchiveHelper.getGameSaveInfoBatch(keys, (result, msg, dataKeys, values) ->
                GameCallback.getInstance().pullCloudArchiveBatchCallback(result, msg, values, now(), DevicesUtils.getDeviceId()));
    }

    /** keys: comma-separated. */
    public static void deleteCloudArchive(String keys) {
        CloudArchiveHelper.deleteGameInfo(keys, (result, msg, dataKeys) ->
                GameCallback.getInstance().deleteCloudArchiveCallback(result, msg, DevicesUtils.getDeviceId()));
    }

    /** Where this device is by its IP address: locationByIpCallback(location, "") or ("", why not). */
    public static void requestLocationByIp() {
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
            @Override
            public void onSuccess(String location) {
                GameCallback.getInstance().locationByIpCallback(location, "");
            }

            @Override
            public void onFail(String msg) {
                GameCallback.getInstance().locationByIpCallback("", msg);
            }
        });
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
