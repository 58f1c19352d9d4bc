package com.jh.adapters;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ExecutorFactory;

import com.applovin.mediation.MaxAd;
import com.common.route.ads.maxfetcherutil.MaxFetcherUtilProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The MAX creative-info module, the framework's own provider of the MaxFetcherUtilProvider route
 * (see ServiceLocator): it keeps the last MaxAd of each MAX ad unit, runs the reports that wait for
 * creative info on one background thread, and adds the info MaxCreativeInfoFetcher (or
 * MaxBseInfoFetcher) reads for the ad unit's last ad. Its static helpers read the creative fields
 * the fetchers find by reflection and normalise the click URL.
 */
public class MaxFetcherUtil implements MaxFetcherUtilProvider {
    private static final int CLIP_LENGTH = 512;
    private static final Map<String, MaxAd> MAX_ADS = new ConcurrentHashMap<>();
    private static ScheduledExecutorService reportThread;

    @Override
    public void registerMaxAd(Object ad) {
        if (ad instanceof MaxAd && ((MaxAd) ad).getAdUnitId() != null) {
            MAX_ADS.put(((MaxAd) ad).getAdUnitId(), (MaxAd) ad);
        }
    }

    /** typeOffset is the report's upType; every report waits the same delay. */
    @Override
    public void runOnCreativeReportThread(Runnable task, long delayMs, int typeOffset) {
        synchronized (MaxFetcherUtil.class) {
            if (reportThread == null) {
                reportThread = ExecutorFactory.createScheduledExecutor("max-creative-report");
            }
        }
        reportThread.schedule(task, Math.max(delayMs, 0), TimeUnit.MILLISECONDS);
    }

    @Override
    public void putExtraCreativeInfo(HashMap<String, Object> creativeInfo, String maxAdUnitId, int upType) {
        creativeInfo.putAll(MaxCreativeInfoFetcher.fetch(maxAdUnitId, upType));
    }

    public static MaxAd getMaxAd(String maxAdUnitId) {
        return TextUtils.isEmpty(maxAdUnitId) ? null : MAX_ADS.get(maxAdUnitId);
    }

    public static String nullSafeStr(String s) {
        return s == null ? "" : s;
    }

    /** At most CLIP_LENGTH characters, so a report never carries a huge URL. */
    public static String clip(String s) {
        return s == null || s.length() <= CLIP_LENGTH ? s : s.substring(0, CLIP_LENGTH);
    }

    private static Object readField(Object obj, Class<?> declaring, String name) {
        try {
            Field field = declaring.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The field of that name on the object's class or the nearest superclass declaring one. */
    private static Object readFieldChain(Object obj, String name) {
        for (Class<?> c = obj == null ? null : obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredField(name);
                return readField(obj, c, name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    public static String readStringFieldChain(Object obj, String name) {
        Object value = readFieldChain(obj, name);
        return value instanceof String ? (String) value : null;
    }

    public static long readLongFieldChain(Object obj, String name) {
        Object value = readFieldChain(obj, name);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static Bundle readBundleField(Object obj, String name) {
        Object value = readFieldChain(obj, name);
        return value instanceof Bundle ? (Bundle) value : null;
    }

    public static String readStringFieldFromBase(Object obj, Class<?> base, String name) {
        Object value = obj == null ? null : readField(obj, base, name);
        return value instanceof String ? (String) value : null;
    }

    public static long readLongFieldFromBase(Object obj, Class<?> base, String name) {
        Object value = obj == null ? null : readField(obj, base, name);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private static boolean isStoreUrl(Uri uri) {
        return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost());
    }

    /** The app a Play Store link (market://details?id=… or play.google.com/…?id=…) leads to. */
    public static String extractPlayStorePackage(String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return null;
        }
        Uri uri = Uri.parse(clickUrl);
        return isStoreUrl(uri) && uri.isHierarchical() ? uri.getQueryParameter("id") : null;
    }

    /** "1" a store page, "2" a web page, "3" an app's own link, "" no link. */
    public static String mapRedirectType(String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return "";
        }
        Uri uri = Uri.parse(clickUrl);
        if (isStoreUrl(uri)) {
            return "1";
        }
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme()) ? "2" : "3";
    }

    public static String getHttpHost(String clickUrl) {
        return TextUtils.isEmpty(clickUrl) ? null : Uri.parse(clickUrl).getHost();
    }

    /** SafeDK names a network by its upper-case name, e.g. "BidMachine" as BIDMACHINE. */
    public static String networkNameToSafedkEnum(String networkName) {
        return TextUtils.isEmpty(networkName) ? null
                : networkName.trim().replaceAll("[^A-Za-z0-9]+", "_").toUpperCase(Locale.US);
    }
}
