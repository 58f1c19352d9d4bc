package app.util;

import com.common.route.age.AgeOptionListener;

/**
 * Holds the listener that is told when the user answers the age question (DAUAdzManager sets it,
 * to update the privacy state and refresh the ad config).
 */
public class AgeHelper {
    private static volatile AgeOptionListener ageOptionListener;

    public static void setAgeOptionListener(AgeOptionListener listener) {
        ageOptionListener = listener;
    }

    /**
     * The user has closed the age question; isSure is whether they answered it.
     */
    public static void notifyResult(boolean isSure) {
        AgeOptionListener listener = ageOptionListener;
        if (listener != null) {
            listener.onResult(isSure);
        }
    }
}
