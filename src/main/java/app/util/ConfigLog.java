package app.util;

import android.util.Base64;

import com.common.common.utils.Logger;

import java.nio.charset.StandardCharsets;

/**
 * The online-config log, and the reading of the config server's answers: an answer body is its
 * JSON in URL-safe Base64 (RequestCrypto's encoding).
 */
class ConfigLog {
    private static final String TAG = "OnlineConfig";

    static void log(String message) {
        Logger.LogD(TAG, message);
    }

    /** The answer's JSON, or null for a missing or unreadable answer. */
    static String decryptJson(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new String(Base64.decode(body.trim(), Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            log("unreadable answer: " + e.getMessage());
            return null;
        }
    }
}
