package app.util;

import com.jh.adquality.bean.AdQualityBucket;
import com.jh.utils.GsonInstance;

/**
 * The stored form of an ad-quality bucket: JSON.
 */
public final class AdQualityBucketCodec {

    private AdQualityBucketCodec() {
    }

    public static String serialize(AdQualityBucket bucket) {
        return GsonInstance.toJson(bucket);
    }

    /**
     * Null for a null, empty or unreadable value.
     */
    public static AdQualityBucket deserialize(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            return GsonInstance.fromJson(raw, AdQualityBucket.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
