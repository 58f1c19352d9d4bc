package app.util;

import com.common.route.privacy.UmpResultListener;

/**
 * Holds the listener that is told when the user-consent (UMP) flow finishes (DAUAdzManager sets
 * it, to refresh the ad config).
 */
public class UmpHelper {
    private static volatile UmpResultListener resultListener;

    public static void setResultListener(UmpResultListener listener) {
        resultListener = listener;
    }

    /**
     * The consent flow has finished: the listener is told.
     */
    public static void notifyResult() {
        UmpResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult();
        }
    }
}
