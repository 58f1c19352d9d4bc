package app.util;

import com.common.common.utils.Logger;

/**
 * The house ads' log, under "AdApi-" and the ad type.
 */
public class AdLog {
    public static void log(String adType, String msg) {
        Logger.LogD("AdApi-" + adType, msg);
    }
}
