package app.util;

/**
 * The install's media (attribution) data: a JSON object whose "user_param4" is the install source
 * and "user_param3" the plan. The attribution service that delivers it is not part of this SDK, so
 * until it hands the data in, the data is "" and the callback is not called. The switch says
 * whether the SDK asks for the data (the ad config's checkMedia).
 */
public class MediaDataProvider {
    private static volatile String mediaData = "";
    private static volatile MediaDataCallback callback;
    private static volatile boolean requestSwitch;

    public static String getMediaData() {
        return mediaData;
    }

    public static void setCallback(MediaDataCallback mediaDataCallback) {
        callback = mediaDataCallback;
    }

    public static void setSwitch(boolean on) {
        requestSwitch = on;
    }
}
