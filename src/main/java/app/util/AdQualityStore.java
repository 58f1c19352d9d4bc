/*
 * Keeps, for each pair of ad platform and ad type, a rolling list of timestamped ad events. The
 * lists are cached in memory and saved as serialized strings in a key-value store named
 * "ad_quality". recordEventSafely adds an event and prunes the list to the expireTime of the
 * type's policy. getEventCounts prunes to the caller's window and counts type 0 and type 3 events.
 * Timestamps come from SystemClock.elapsedRealtime, so they measure time since boot rather than
 * wall-clock time. The query, record and cleanup paths are synchronized on the single instance and
 * share the cache and the lazily created store; cleanup runs only once policies are initialized.
 */
package app.util;

import android.os.SystemClock;

import com.common.common.store.CMStore;
import com.jh.adquality.bean.AdQualityBucket;
import com.jh.adquality.bean.AdQualityEvent;
import com.jh.adquality.bean.AdQualityEventCounts;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdQualityStore {
    /**
     * The only instance; the private constructor prevents others.
     */
    private static final AdQualityStore INSTANCE = new AdQualityStore();

    /**
     * In-memory copy of the buckets, keyed by DimKey. loadBucket fills it on a miss, saveBucket
     * refreshes it, and removeBucket and persistBucket evict from it. Every path that reaches it
     * starts in a synchronized method, so it is only touched under the instance lock.
     */
    private final Map<DimKey, AdQualityBucket> buckets = new HashMap<>();
    /**
     * Created on first use by getStore, never in the constructor.
     */
    private KeyValueStore store;

    private AdQualityStore() {
    }

    public static AdQualityStore getInstance() {
        return INSTANCE;
    }

    /**
     * Start-up job, run once the config has set the policies: drops the stored events that have
     * left their policy window.
     */
    public void init() {
        cleanStaleBucketsAsync();
    }

    /**
     * The caller's windowMs need not equal the policy window used when recording. A shorter window
     * here prunes the bucket, and that pruning is written back to storage, so the removed events
     * are gone for later queries too.
     */
    public AdQualityEventCounts getEventCounts(int adzPlat, int adzType, long windowMs) {
        return queryEventCounts(adzPlat, adzType, now(), windowMs);
    }

    /**
     * Returns at once; the prune runs later on a background executor. Before the policy provider
     * is initialized it does nothing.
     */
    public void cleanStaleBucketsAsync() {
        if (!AdQualityPolicyProvider.isInitialized()) {
            logDebug("cleanStaleBucketsAsync skip, config not resolved");
            return;
        }
        ExecutorFactory.submit(new NamedRunnable("ad-quality-clean") {
            @Override
            protected void execute() {
                cleanStaleBucketsNow();
            }
        });
    }

    /**
     * An adzType with no policy drops the event silently. Any exception is logged and swallowed,
     * so callers never see a failure.
     */
    public void recordEventSafely(int adzPlat, int adzType, int eventType) {
        try {
            AdItemGroup policy = AdQualityPolicyProvider.getPolicy(adzType);
            if (policy == null) {
                return;
            }
            recordEvent(adzPlat, adzType, eventType, now(), policy.expireTime);
        } catch (Exception e) {
            logDebug("safeRecordEvent error: " + e.getMessage());
        }
    }

    private void logDebug(String msg) {
        DAULogger.LogDByDebug("AdQualityStore-" + msg);
    }

    private synchronized AdQualityEventCounts queryEventCounts(int adzPlat, int adzType,
                                                               long now, long windowMs) {
        // Any non-positive argument yields empty counts without reading or changing storage.
        if (adzPlat <= 0 || adzType <= 0 || now <= 0 || windowMs <= 0) {
            return new AdQualityEventCounts();
        }

        DimKey key = new DimKey(adzPlat, adzType);
        AdQualityBucket bucket = loadBucket(key);
        if (bucket == null) {
            return new AdQualityEventCounts();
        }

        // Writes back only when pruning changed the list. If the list became empty, saveBucket
        // deletes the bucket from both memory and storage.
        if (pruneEvents(bucket, now, windowMs)) {
            saveBucket(key, bucket);
        }

        return countEvents(bucket);
    }

    private synchronized void recordEvent(int adzPlat, int adzType, int type,
                                          long ts, long windowMs) {
        // Type 0 is a valid event type; only negative types are rejected.
        if (!isValidEvent(adzPlat, adzType, type, ts) || windowMs <= 0) {
            return;
        }

        DimKey key = new DimKey(adzPlat, adzType);
        AdQualityBucket bucket = loadBucket(key);
        if (bucket == null) {
            bucket = new AdQualityBucket();
        }

        // The new event's own ts is used as "now" for pruning, so it always survives. For example,
        // with ts=100000 and windowMs=60000 the start is 40000. Events at or before 40000, or
        // after 100000, are removed, and the new event at 100000 stays.
        bucket.events.add(new AdQualityEvent(type, ts));
        pruneEvents(bucket, ts, windowMs);
        saveBucket(key, bucket);

        logDebug("recordEvent success, "
                + "adzPlat:" + adzPlat
                + ", adzType:" + adzType
                + ", type:" + type);
    }

    /**
     * Only type 0 (shows) and type 3 are counted. Other types are stored and pruned but do not
     * appear in the counts, and null entries are skipped.
     */
    private AdQualityEventCounts countEvents(AdQualityBucket bucket) {
        if (bucket == null || bucket.events == null || bucket.events.isEmpty()) {
            return new AdQualityEventCounts();
        }

        int showCount = 0;
        int rule3Count = 0;
        for (AdQualityEvent event : bucket.events) {
            if (event == null) {
                continue;
            }
            if (event.type == 0) {
                showCount++;
            } else if (event.type == 3) {
                rule3Count++;
            }
        }
        return new AdQualityEventCounts(showCount, rule3Count);
    }

    /**
     * Rounds to two decimals. For example, 90500 ms is 1.50833 minutes, which becomes
     * round(150.833)=151, giving 1.51.
     */
    private double toMinutes(long ms) {
        double minutes = ms / 60000.0;
        return Math.round(minutes * 100) / 100.0;
    }

    /**
     * A null key only deletes the stored string and leaves the memory cache alone.
     */
    private void removeBucket(DimKey key, String storeKey) {
        if (key != null) {
            buckets.remove(key);
        }
        getStore().remove(storeKey);
    }

    private void saveBucket(DimKey key, AdQualityBucket bucket) {
        String storeKey = key.toKey();
        // An empty bucket is deleted rather than stored as an empty record.
        if (bucket == null || bucket.events == null || bucket.events.isEmpty()) {
            removeBucket(key, storeKey);
            return;
        }

        // Both write paths (here and persistBucket) stamp version 1 before serializing.
        bucket.version = 1;
        buckets.put(key, bucket);
        getStore().putString(storeKey, AdQualityBucketCodec.serialize(bucket));
    }

    private long now() {
        return SystemClock.elapsedRealtime();
    }

    private boolean isValidEvent(int adzPlat, int adzType, int type, long ts) {
        return adzPlat > 0 && adzType > 0 && type >= 0 && ts > 0;
    }

    private KeyValueStore getStore() {
        if (store == null) {
            store = CMStore.getStore("ad_quality");
        }
        return store;
    }

    /**
     * Checks memory first, then storage. A stored string that deserializes to nothing is deleted
     * so it is not parsed again. A null event list is replaced with an empty one before caching,
     * so callers can add to it directly.
     */
    private AdQualityBucket loadBucket(DimKey key) {
        AdQualityBucket mem = buckets.get(key);
        if (mem != null) {
            return mem;
        }

        String storeKey = key.toKey();
        String raw = getStore().getString(storeKey, null);
        AdQualityBucket deserialized = AdQualityBucketCodec.deserialize(raw);
        if (deserialized == null) {
            if (raw != null) {
                getStore().remove(storeKey);
            }
            return null;
        }
        if (deserialized.events == null) {
            deserialized.events = new ArrayList<>();
        }
        buckets.put(key, deserialized);
        return deserialized;
    }

    /**
     * Keeps events in the half-open range (now-windowMs, now]. For example, with now=500000 and
     * windowMs=300000, an event at 200000 is removed, one at 200001 kept, and one at 500001
     * removed. Events stamped later than now, as after a reboot resets elapsedRealtime, are
     * dropped. Returns true whenever the list changed, including when a null list is replaced.
     */
    private boolean pruneEvents(AdQualityBucket bucket, long now, long windowMs) {
        if (bucket.events == null) {
            bucket.events = new ArrayList<>();
            return true;
        }
        long start = now - windowMs;
        boolean removed = false;
        Iterator<AdQualityEvent> iterator = bucket.events.iterator();
        while (iterator.hasNext()) {
            AdQualityEvent event = iterator.next();
            if (event == null || event.ts <= start || event.ts > now) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    private void cleanStaleBucketsNow() {
        cleanStaleBuckets(now());
    }

    /**
     * Walks every key in storage, not the memory cache, and deserializes each bucket directly from
     * the stored string.
     */
    private synchronized void cleanStaleBuckets(long now) {
        if (now <= 0) {
            return;
        }

        String[] keys = getStore().getAllKeys();
        if (keys == null || keys.length == 0) {
            logDebug("cleanStaleBuckets finish, remainingBuckets=[]");
            return;
        }

        StringBuilder remainingBucketIds = new StringBuilder();
        for (String storeKey : keys) {
            // Keys that do not parse as a DimKey are deleted outright.
            DimKey key = DimKey.fromString(storeKey);
            if (key == null) {
                getStore().remove(storeKey);
                continue;
            }

            // The window here comes from the policy for the type. A non-positive window, meaning
            // no usable policy, discards the whole bucket.
            long windowMs = AdQualityPolicyProvider.getPolicyWindowMs(key.adzType);
            if (windowMs <= 0) {
                removeBucket(key, storeKey);
                continue;
            }

            String raw = getStore().getString(storeKey, null);
            AdQualityBucket bucket = AdQualityBucketCodec.deserialize(raw);
            if (bucket == null || bucket.events == null || bucket.events.isEmpty()) {
                removeBucket(key, storeKey);
                continue;
            }

            boolean removed = pruneEvents(bucket, now, windowMs);
            if (bucket.events.isEmpty()) {
                removeBucket(key, storeKey);
                continue;
            }

            // Writes only when pruning removed something. persistBucket also evicts the cached
            // copy, so the next loadBucket rereads the pruned version from storage.
            if (removed) {
                persistBucket(key, storeKey, bucket);
            }

            // Only buckets that survive cleanup appear in the debug summary.
            appendBucketSummary(remainingBucketIds, key, bucket, now);
        }
        logDebug("cleanStaleBuckets finish, remainingBuckets=[" + remainingBucketIds + "]");
    }

    /**
     * Appends one "; "-separated entry with the bucket's earliest timestamp, that event's age in
     * minutes, and its counts. The earliest timestamp is found by scanning, not by position in the
     * list.
     */
    private void appendBucketSummary(StringBuilder result,
                                     DimKey key,
                                     AdQualityBucket bucket,
                                     long now) {
        if (result == null || key == null || bucket == null
                || bucket.events == null || bucket.events.isEmpty()) {
            return;
        }

        AdQualityEventCounts counts = countEvents(bucket);
        long earliest = Long.MAX_VALUE;
        for (AdQualityEvent event : bucket.events) {
            if (event == null) {
                continue;
            }
            if (event.ts < earliest) {
                earliest = event.ts;
            }
        }
        // A bucket holding only null entries adds nothing.
        if (earliest == Long.MAX_VALUE) {
            return;
        }

        if (result.length() > 0) {
            result.append("; ");
        }
        result.append("adzPlat=").append(key.adzPlat)
                .append(", adzType=").append(key.adzType)
                .append(", earliestTs=").append(earliest)
                .append(", earliestAgeMin=").append(toMinutes(now - earliest))
                .append(", showCount=").append(counts.showCount)
                .append(", exceptionCount=").append(counts.rule3Count);
    }

    /**
     * Unlike saveBucket, this evicts the bucket from memory instead of caching the object that was
     * written.
     */
    private void persistBucket(DimKey key, String storeKey, AdQualityBucket bucket) {
        bucket.version = 1;
        getStore().putString(storeKey, AdQualityBucketCodec.serialize(bucket));
        buckets.remove(key);
    }
}
