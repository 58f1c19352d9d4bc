/*
 * Holds static sampling state. init stores the enabled flag and logger, then draws once, with a
 * one-in-rate chance, whether this run hits the sample, and records the time of a hit. reportEvent
 * and logDebug do nothing until init has set a logger.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Random;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SamplingGate {
    private static EventLogger logger;
    public static boolean enabled;
    public static boolean hit;
    public static long lastHitTime;

    private static boolean shouldSample(String samplingRate) {
        int randomRate = 0;
        // The default of 0 means an empty or unparsable rate never samples.
        int rate = parseSamplingRate(samplingRate, randomRate);
        if (rate <= 0) {
            return false;
        }
        // Rate "10" hits when nextInt(10) returns 0, one time in ten; "1" always hits, and "2.3"
        // rounds up to 3.
        int random = new Random().nextInt(rate);
        return random == 0;
    }

    public static void reportEvent(HashMap<String, Object> event) {
        EventLogger logger = SamplingGate.logger;
        if (logger != null) {
            logger.onEvent(event);
        }
    }

    private static int parseSamplingRate(String samplingRate, int defaultRate) {
        try {
            if (!TextUtils.isEmpty(samplingRate)) {
                double parsed = Double.parseDouble(samplingRate);
                double v = Math.ceil(parsed);
                // The conversion from double to int saturates, so huge rates become
                // Integer.MAX_VALUE and "NaN" becomes 0.
                return Double.valueOf(v).intValue();
            }
        } catch (Exception e) {
            // 无法解析时使用默认值
        }
        return defaultRate;
    }

    public static void logDebug(String content) {
        EventLogger logger = SamplingGate.logger;
        if (logger != null) {
            logger.log("cmwm-", content);
        }
    }

    public static void init(boolean enabled, String samplingRate, EventLogger logger) {
        SamplingGate.enabled = enabled;
        SamplingGate.logger = logger;
        String content = "初始化CMWorkManager, samplingRate:" + samplingRate;
        logDebug(content);
        boolean sample = shouldSample(samplingRate);
        if (sample) {
            // A missed draw leaves any earlier hit time unchanged.
            lastHitTime = System.currentTimeMillis();
            String content1 = "命中采样率";
            logDebug(content1);
        }
        hit = sample;
    }
}
