/*
 * Extracts creative details for a mediated MAX ad from SafeDK's in-memory CreativeInfo records by
 * reflection and turns them into a flat report map. The core fetch walks four steps. It reads the
 * ad's internal network name through c() and maps that name to an SDK package through
 * CreativeInfoManager.q. It then takes that package's discovery object from adNetworkDiscoveries
 * and collects the CreativeInfo values held in the discovery's map J. Candidates are filtered by
 * matchReason and sorted so that creative id hits and newer prefetch timestamps come first; the
 * head becomes a CiBusinessFields through extractFields. Failures anywhere in the chain are caught
 * and end in null, an empty collection or default values; the only shared mutable state is the
 * cached CreativeInfo class in sCiBaseClass.
 */
package com.jh.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.jh.utils.DAULogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads SafeDK CreativeInfo objects for a MAX ad via reflection and maps them to report fields.
 * Every failure is logged and ends in null / default values, never in an exception.
 */
public final class MaxCreativeInfoFetcher {

    /**
     * Both class names are resolved with Class.forName at each use, so when SafeDK is not on the
     * classpath each lookup fails and the fetch chain returns null instead of throwing.
     */
    private static final String CIM_CLASS = "com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager";
    private static final String CI_CLASS = "com.safedk.android.analytics.brandsafety.creatives.infos.CreativeInfo";
    private static final String TAG = "MaxCIFetcher";

    // Human readable labels for the CreativeInfo base class fields, used by the field dump
    @NonNull
    private static String ciBaseFieldLabel(@NonNull String name) {
        // Field names are matched exactly and case-sensitively, so "aa" and "aA" are different
        // keys; any name not listed yields an empty label, and the dump then prints that field
        // without the bracketed description.
        switch (name) {
            case "E":  return "广告类型 AdType(BANNER/INTERSTITIAL/REWARD…)";
            case "F":  return "downstream_struct 素材结构 → creative_type ★提取";
            case "J":  return "video_url 素材视频直链 → creative_url ★提取";
            case "K":  return "zone_id 子平台广告位ID ★匹配";
            case "M":  return "app_package_name 被导量包名 → redirect_appid 兜底 ★提取";
            case "N":  return "追踪/上报事件URL集合(VAST: impression/click/complete/quartile 等；或 rtb iurl)";
            case "P":  return "素材资源/资产集合(图片/JS/CSS URL + native 文本资产 text:标题/副标题/CTA，HashSet)";
            case "Q":  return "投放 SDK 版本号";
            case "R":  return "过期时间 expirationTimestamp(java.sql.Timestamp，getter ab())";
            case "Y":  return "ad_id SafeDK内部素材ID = 本条在 J 表的 key(getter L())";
            case "aB": return "视频贴片类型/位置(如 preroll；仅视频素材)";
            case "aD": return "event_id 本次曝光事件ID";
            case "aE": return "ad_format_type 广告格式 ★匹配";
            case "aU": return "adUnitId 聚合ID(仅 AppLovin 自家写) ★匹配 tier0";
            case "aV": return "渲染对象短 hash(与 ai 里 o=…;hash 一致)";
            case "aW": return "渲染对象类名(com.inmobi.media.Ya/J7 等)";
            case "aX": return "ad_domain 广告主域名 ☆隐性映射(当前未启用)";
            case "aY": return "HashSet(6.12.8 起；6.8.0 这里曾是 adUnitId)";
            case "aZ": return "lastAccessTime 最近访问时间(long，getter ac())";
            case "aa": return "network/SDK 包名 ★匹配(BidMachine/Amazon 判定)";
            case "ab": return "prefetchTimestamp 预取时间戳(long) ★排序";
            case "ac": return "网络级 creative_id → creative_id_third ★提取+匹配";
            case "ad": return "click_url 点击链接 ★提取";
            case "ae": return "contentHashCode 内容哈希(getter S())";
            case "ah": return "匹配方式(exact_resource/exact_ad_object 等)";
            case "ai": return "匹配/调试串(记录匹配来源、时间、渲染对象)";
            case "ar": return "buyer_id 买方ID → dsp 兜底 ★提取";
            case "az": return "关联的广告 View(transient，预取期为 null)";
            case "bb": return "内部 bool(6.12.8 起；6.8.0 这里曾是 ad_domain String)";
            case "bf": return "预取标记+时间(尾部 |pre 表示预取)";
            default:   return "";
        }
    }

    /**
     * The class exposes only static methods.
     */
    private MaxCreativeInfoFetcher() {
    }

    /**
     * Builds the report map for the MaxAd registered under the given ad unit id.
     * An unknown ad unit id yields the default values.
     */
    @NonNull
    public static HashMap<String, Object> fetch(@Nullable String maxAdUnitId, int upType) {
        // A null or unknown ad unit id gives a null ad, and buildReportMap(null, ...) then fills
        // every string key with the null-safe default and, for upType 13, both counters with 0.
        MaxAd ad = MaxFetcherUtil.getMaxAd(maxAdUnitId);
        if (ad == null) {
            log(">>> [CI fetch(unitId, upType)] 聚合ID=" + maxAdUnitId + " 未注册 MaxAd，回传默认值");
            return buildReportMap(null, upType);
        }
        // tryBse is true here, so a failed CreativeInfo lookup on this public path can still fall
        // back to MaxBseInfoFetcher.
        return fetch(ad, upType, true);
    }

    /**
     * Builds the report map for an ad. When the CreativeInfo lookup fails and tryBse is true,
     * MaxBseInfoFetcher is used instead (called with tryBse=false to avoid recursion).
     */
    @NonNull
    static HashMap<String, Object> fetch(@NonNull MaxAd ad, int upType, boolean tryBse) {
        log(">>> >>> >>> [CI fetch(ad, upType)] upType = " + upType + " <<< <<< <<<");
        CiBusinessFields f = null;
        try {
            f = fetch(ad);
        } catch (Throwable ignore) {
        }
        // A null f covers every failure of the four-step chain, because fetch(MaxAd) turns all of
        // its errors into null.
        if (f == null) {
            if (tryBse) {
                // The fallback receives tryBse=false, so this method requests the fallback at most
                // once per call.
                return MaxBseInfoFetcher.fetch(ad, upType, false);
            }
            return buildReportMap((CiBusinessFields) null, upType);
        }
        return buildReportMap(f, upType);
    }

    /**
     * Converts the fields to the report map; missing values become empty strings.
     * ads_click_cnt and backend_count are only added for upType 13.
     */
    @NonNull
    private static HashMap<String, Object> buildReportMap(@Nullable CiBusinessFields f, int upType) {
        HashMap<String, Object> map = new HashMap<>();
        // Each of the six string keys is always put, even when f is null, so consumers can rely on
        // the keys being present.
        map.put("click_url", MaxFetcherUtil.nullSafeStr(f == null ? null : f.clickUrl));
        map.put("creative_url", MaxFetcherUtil.nullSafeStr(f == null ? null : f.creativeUrl));
        map.put("creative_type", MaxFetcherUtil.nullSafeStr(f == null ? null : f.creativeType));
        map.put("redirect_appid", MaxFetcherUtil.nullSafeStr(f == null ? null : f.redirectAppid));
        map.put("dsp", MaxFetcherUtil.nullSafeStr(f == null ? null : f.dsp));
        map.put("redirect_type", MaxFetcherUtil.nullSafeStr(f == null ? null : f.redirectType));
        // Only upType 13 adds the counters. extractFields always sets both counters to 0, and a
        // null f also gives 0, so upType 13 yields eight entries with zero counts and any other
        // upType yields six entries.
        if (upType == 13) {
            map.put("ads_click_cnt", f == null ? 0 : f.adsClickCnt);
            map.put("backend_count", f == null ? 0 : f.backendCount);
        }
        // The assembled map is logged at debug level through DAULogger before it is returned.
        log(TAG, map.toString());
        return map;
    }

    /**
     * Mutable holder filled by extractFields. The string fields may be null until buildReportMap
     * normalizes them, and creativeIdThird is filled but never copied into the report map.
     */
    public static final class CiBusinessFields {
        @Nullable public String clickUrl;
        @Nullable public String creativeIdThird;
        @Nullable public String dsp;
        @Nullable public String redirectAppid;
        @Nullable public String creativeType;
        @Nullable public String creativeUrl;
        public int adsClickCnt;
        public int backendCount;
        @Nullable public String redirectType;

        /**
         * Prints all nine fields under their report-style key names.
         */
        @Override public String toString() {
            return "CiBusinessFields{click_url=" + clickUrl + ", creative_id_third=" + creativeIdThird
                    + ", dsp=" + dsp + ", redirect_appid=" + redirectAppid
                    + ", creative_type=" + creativeType + ", creative_url=" + creativeUrl
                    + ", ads_click_cnt=" + adsClickCnt + ", backend_count=" + backendCount
                    + ", redirect_type=" + redirectType + "}";
        }
    }

    /**
     * MaxAd → SafeDK internal network name → SafeDK package → discovery → matching CreativeInfo → fields.
     * Returns null when any step fails.
     */
    @Nullable
    public static CiBusinessFields fetch(@NonNull MaxAd ad) {
        // Everything, including extractFields and the MaxFetcherUtil readers, runs inside this
        // try, so any Throwable is logged with its simple class name and message and turned into
        // null.
        try {
            log("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550 [fetch CIM for MaxAd | phase="
                    + ad
                    + "] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            log("║  ad_unit_id      = " + ad.getAdUnitId());
            log("║  creative_id     = " + ad.getCreativeId() + "  (MAX 级)");
            log("║  network         = " + ad.getNetworkName());
            log("║  network_pid     = " + ad.getNetworkPlacement());
            log("║  MaxAdFormat     = " + ad.getFormat());
            long dumpTs = System.currentTimeMillis();
            log("║  dump_ts         = " + dumpTs + "   ← dump 结构日志 TAG=MaxCIDumpSimple-" + dumpTs + "，原始字段 TAG=MaxCIDump-" + dumpTs);
            log("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

            // Step 1: SafeDK internal network name of the ad
            String safedkInternalName = getSafedkInternalName(ad);
            log("║  ▶ Step 1: ad.c() = " + safedkInternalName);
            // Null comes back when the runtime ad class has no public no-argument c(), when c()
            // returns a non-String, or when the invocation throws.
            if (safedkInternalName == null) {
                log("║  ✗ Step 1 失败(不是 mediation 路径或 MAX SDK 版本不兼容)");
                return null;
            }
            // Custom networks are resolved from the MAX network name
            if (TextUtils.equals("CUSTOM_NETWORK_SDK", safedkInternalName)) {
                // The mapped name may itself be null or empty; translateToPackage rejects that
                // case at once, so Step 2 then fails.
                safedkInternalName = MaxFetcherUtil.networkNameToSafedkEnum(ad.getNetworkName());
                log("║  ▶ Step 1: CUSTOM_NETWORK_SDK = " + safedkInternalName);
            }

            // Step 2: internal name → SDK package via CIM.q
            String safedkPackageName = translateToPackage(safedkInternalName);
            log("║  ▶ Step 2: q.get(\"" + safedkInternalName + "\") = " + safedkPackageName);
            // Null here means one of three things: q could not be read, q is not a Map, or it has
            // no entry for the internal name.
            if (safedkPackageName == null) {
                log("║  ✗ Step 2 失败(CIM.q 未注册此网络类型)");
                return null;
            }

            // Step 3: SDK package → discovery object
            Object discovery = getDiscovery(safedkPackageName);
            log("║  ▶ Step 3: CIM.i(\"" + safedkPackageName + "\") = " + (discovery == null ? "null" : discovery.getClass().getName()));
            // The discovery comes from a static map keyed by package name, so a null result means
            // no discovery object is registered under that package.
            if (discovery == null) {
                log("║  ✗ Step 3 失败(SafeDK 未 init 或此 SDK 未装)");
                return null;
            }

            // Step 4: collect candidates and keep the matching ones, best first
            List<Object> candidates = collectAndMatch(discovery, ad);
            log("║  ▶ Step 4: 命中 CI = " + candidates.size() + " 条(按 prefetchTimestamp 降序)");
            // An empty candidate list is reported as null, which lets the caller use its fallback
            // or its defaults.
            if (candidates.isEmpty()) {
                log("║  ✗ 无 CI 命中(cid / zone_id+format 都不匹配)");
                return null;
            }

            // The list is already ordered by collectAndMatch. For example, a candidate whose ac
            // equals the ad's creative id with ab=100 wins over one without a creative id hit with
            // ab=500.
            Object best = candidates.get(0);
            log("║  ★ 最佳 CI = " + best.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(best)));

            return extractFields(best, ad);
        } catch (Throwable t) {
            log("✗ fetch FAILED: " + t.getClass().getSimpleName() + ": " + t.getMessage());
            return null;
        }
    }

    /** Looks up the SDK package for a SafeDK internal network name in CreativeInfoManager.q; null on miss. */
    @Nullable
    private static String translateToPackage(String safedkInternalName) {
        // Null and empty names are rejected before reflection. The map lookup needs the exact key,
        // and the value is returned through toString().
        if (TextUtils.isEmpty(safedkInternalName)) return null;
        try {
            Class<?> mgrClazz = Class.forName(CIM_CLASS);
            Field f = mgrClazz.getDeclaredField("q");
            f.setAccessible(true);
            // q is static, so it is read with a null receiver; a non-static q would throw, and
            // that also ends in null.
            Object mapping = f.get(null);
            if (!(mapping instanceof Map)) return null;
            Object v = ((Map<?, ?>) mapping).get(safedkInternalName);
            return v != null ? v.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads the protected map J of the discovery base class d and keeps the entries whose
     * value is a CreativeInfo.
     * @return the matching entries keyed by ad_id; empty when nothing can be read
     */
    @NonNull
    private static java.util.LinkedHashMap<Object, Object> collectFromBaseEMap(@NonNull Object discovery,
                                                                               @NonNull Class<?> ciClass,
                                                                               @Nullable Object allNick,
                                                                               @NonNull String TAG) {
        // LinkedHashMap keeps the iteration order of J, and the later identity-based
        // de-duplication and the sort's tie order rely on that order.
        java.util.LinkedHashMap<Object, Object> out = new java.util.LinkedHashMap<>();
        Class<?> baseClazz;
        try {
            baseClazz = Class.forName("com.safedk.android.analytics.brandsafety.creatives.discoveries.d");
        } catch (Throwable t) {
            log(TAG, "║   ┃    · 反射 " + allNick + " @ d.J 跳过：基类 d 未加载(" + t.getClass().getSimpleName() + ")");
            return out;
        }
        // A discovery that is not a subclass of d has no field J to read, so it contributes no
        // candidates.
        if (!baseClazz.isInstance(discovery)) {
            log(TAG, "║   ┃    · 反射 " + allNick + " @ d.J 跳过：" + discovery.getClass().getSimpleName() + " 非 d 子类(无 J)");
            return out;
        }
        try {
            Field jF = baseClazz.getDeclaredField("J");
            jF.setAccessible(true);
            Object jVal = jF.get(discovery);
            if (!(jVal instanceof Map)) {
                log(TAG, "║   ┃    · 反射 " + allNick + " @ d.J：J 非 Map(实际 "
                        + (jVal == null ? "null" : jVal.getClass().getSimpleName()) + ")");
                return out;
            }
            Map<?, ?> jMap = (Map<?, ?>) jVal;
            int jCiCount = 0;
            for (Map.Entry<?, ?> e : jMap.entrySet()) {
                Object v = e.getValue();
                // isInstance is false for null, so entries with null values and entries whose
                // values are not CreativeInfo objects are dropped.
                if (ciClass.isInstance(v)) {
                    out.put(e.getKey(), v);
                    jCiCount++;
                }
            }
            log(TAG, "║   ┃    · 反射 " + allNick + " @ d.J (getDeclaredField(\"J\")→get(discovery))  size=" + jMap.size()
                    + "  ci_in_map=" + jCiCount + "  (key=ad_id, 已按 ad_id 去重+最新覆盖)");
        } catch (NoSuchFieldException nsf) {
            log(TAG, "║   ┃    · 反射 " + allNick + " @ d.J 失败：字段 J 不存在(R8 可能改名)");
        } catch (Throwable t) {
            log(TAG, "║   ┃    · 反射 " + allNick + " @ d.J 失败：" + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
        return out;
    }

    /**
     * Collects the CreativeInfo candidates of the discovery, keeps those that match the ad
     * and sorts them: creative id hits first, then newest prefetch timestamp first.
     */
    @NonNull
    private static List<Object> collectAndMatch(@NonNull Object discovery, @NonNull MaxAd ad) {
        // This local TAG shadows the class constant with the same value and is passed on as the
        // log tag for collectFromBaseEMap.
        final String TAG = "MaxCIFetcher";

        Class<?> ciClass;
        try {
            // Without the CreativeInfo class nothing can be type-checked, so the empty list makes
            // fetch(MaxAd) return null.
            ciClass = Class.forName(CI_CLASS);
        } catch (Throwable t) {
            return new ArrayList<>();
        }

        log("║   ──── Step 4a: 只取基类 d.J (protected Map<String, CreativeInfo> J) ────");
        LinkedHashMap<Object, Object> outer =
                collectFromBaseEMap(discovery, ciClass, discovery.getClass().getSimpleName(), TAG);
        // Keying by identityHashCode collapses one instance stored under several ad_id keys into a
        // single candidate, while the insertion order of J is kept.
        Map<Integer, Object> byOid = new LinkedHashMap<>();   // identityHashCode → CI, removes duplicate instances
        for (Object ci : outer.values()) {
            byOid.put(System.identityHashCode(ci), ci);
        }
        log("║   ──── 候选 CI (来自 d.J) 总数 = " + byOid.size() + " ────");

        // These ad values are read once; cid is also captured by the comparator below.
        String adId       = ad.getAdUnitId();
        String cid        = ad.getCreativeId();
        String pid        = ad.getNetworkPlacement();
        MaxAdFormat fmt   = ad.getFormat();
        // A null MaxAdFormat gives a null label, and formatEquals is then false for every
        // candidate, so no format-based branch can match.
        String adFormatLabel = fmt != null ? fmt.getLabel() : null;

        log("║   ──── Step 4b: join 过滤 (adUnitId=" + adId + " adCid=" + cid
                + " adPid=" + pid + " adFormat=" + adFormatLabel + ") ────");

        List<Object> matched = new ArrayList<>();
        for (Object ci : byOid.values()) {
            String matchBy = matchReason(ci, adId, cid, pid, adFormatLabel);
            if (matchBy != null) {
                matched.add(ci);
                log("║     ✓ HIT    by=" + matchBy);
            } else {
                log("║     ✗ SKIP ");
            }
        }

        // Collections.sort is stable, so candidates equal in both keys keep the order they had in
        // J.
        Collections.sort(matched, new Comparator<Object>() {
            @Override
            public int compare(Object first, Object second) {
                // creative id hits first, then larger prefetchTimestamp first
                boolean firstCid = !TextUtils.isEmpty(cid) && cid.equals(ciStr(first, CI_FIELD_CREATIVE_ID));
                // An empty ad creative id makes both flags false, so the order then depends only
                // on the prefetch timestamp.
                boolean secondCid = !TextUtils.isEmpty(cid) && cid.equals(ciStr(second, CI_FIELD_CREATIVE_ID));
                if (firstCid != secondCid) return firstCid ? -1 : 1;
                // The arguments are swapped to sort in descending order: timestamps 900 and 300
                // put the 900 candidate first. A timestamp that cannot be read counts as 0 and
                // sorts last within its group.
                return Long.compare(prefetchTimestampOf(second),
                        prefetchTimestampOf(first));   // DESC
            }
        });
        return matched;
    }

    // CreativeInfo field names used for matching
    private static final String CI_FIELD_AD_UNIT_ID  = "aU";  // adUnitId
    private static final String CI_FIELD_ZONE_ID     = "K";   // zone_id
    private static final String CI_FIELD_NETWORK     = "aa";  // network / SDK package
    private static final String CI_FIELD_AD_FORMAT   = "aE";  // ad_format_type
    private static final String CI_FIELD_CREATIVE_ID   = "ac"; // network creative id
    private static final String CI_FIELD_PREFETCH_TS   = "ab"; // prefetch timestamp (long)

    /**
     * Compared against the CI's aa field; CIs from either package are matched by ad format alone.
     */
    private static final String NETWORK_BIDMACHINE   = "io.bidmachine";

    private static final String NETWORK_AMAZON       = "com.amazon.device.ads";

    /** Reason why a CreativeInfo matches the ad; null if it does not match. */
    @Nullable
    private static String matchReason(Object ci, @Nullable String adId, @Nullable String adCid, @Nullable String adPid, @Nullable String adFormatLabel) {
        // Three tiers are tried in order: an adUnitId on the CI, then the two format-only
        // packages, then zone_id based matching. The first tier that applies decides the result.
        try {
            String ciUnitId = ciStr(ci, CI_FIELD_AD_UNIT_ID);
            String ciZone   = ciStr(ci, CI_FIELD_ZONE_ID);
            String ciNet    = ciStr(ci, CI_FIELD_NETWORK);
            // tier0: CI carries an adUnitId, so adUnitId and zone_id must both match
            if (!TextUtils.isEmpty(ciUnitId)) {
                // A CI that carries an adUnitId never falls through to the later tiers. For
                // example, when aU equals the ad unit id but K differs from the network placement,
                // the result is null.
                if (!TextUtils.isEmpty(adId) && adId.equals(ciUnitId)
                        && !TextUtils.isEmpty(adPid) && adPid.equals(ciZone)) {
                    return "tier0 adUnitId+zone_id";
                }
                return null;
            }
            // BidMachine / Amazon: matched by ad format only
            if (NETWORK_BIDMACHINE.equals(ciNet) || NETWORK_AMAZON.equals(ciNet)) {
                // For these packages the zone id and creative id are ignored, so any CI with an
                // equal normalized format matches.
                if (formatEquals(ciStr(ci, CI_FIELD_AD_FORMAT), adFormatLabel)) {
                    return (NETWORK_AMAZON.equals(ciNet) ? "amazon" : "bidmachine") + " aE+format";
                }
                return null;
            }
            // Other networks: zone_id must match, then creative id and/or format
            if (TextUtils.isEmpty(adPid) || !adPid.equals(ciZone)) return null;
            // The code reaches this point only when the network placement is non-empty and equals
            // the CI's K.
            String ciFormat = ciStr(ci, CI_FIELD_AD_FORMAT);
            if (TextUtils.isEmpty(ciFormat)) {
                // A CI without a format is accepted on the zone id alone.
                return "zone_id (CI无format)";
            }
            String ciCid = ciStr(ci, CI_FIELD_CREATIVE_ID);
            boolean cidHit = !TextUtils.isEmpty(adCid) && adCid.equals(ciCid);
            boolean fmtHit = formatEquals(ciFormat, adFormatLabel);
            // A creative id hit alone is enough: with K equal, ac equal and a format of INTER
            // against an ad label of BANNER, the result is "zone_id+cid". When neither the
            // creative id nor the format matches, the method falls through to null.
            if (cidHit && fmtHit) return "zone_id+cid+format";
            if (cidHit) return "zone_id+cid";
            if (fmtHit) return "zone_id+format";
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * A missing or unreadable timestamp becomes 0, which places the candidate last in the
     * descending sort.
     */
    private static long prefetchTimestampOf(Object ci) {
        try {
            return ciLong(ci, CI_FIELD_PREFETCH_TS);
        } catch (Throwable t) {
            return 0L;
        }
    }

    /** Reads a String field declared on the CreativeInfo base class, or along the class chain if it is not loaded. */
    private static String ciStr(Object ci, String field) {
        // With the CreativeInfo class available, the field is read as declared on that base class;
        // otherwise it is read along the object's own class chain.
        Class<?> base = ciBaseClass();
        return base != null ? MaxFetcherUtil.readStringFieldFromBase(ci, base, field)
                : MaxFetcherUtil.readStringFieldChain(ci, field);
    }

    /** Reads a long field declared on the CreativeInfo base class, or along the class chain if it is not loaded. */
    private static long ciLong(Object ci, String field) {
        Class<?> base = ciBaseClass();
        return base != null ? MaxFetcherUtil.readLongFieldFromBase(ci, base, field)
                : MaxFetcherUtil.readLongFieldChain(ci, field);
    }

    /**
     * Caches the CreativeInfo class. volatile makes a stored value visible across threads; a
     * failed lookup stores null, so the lookup is retried on every call while the class is
     * unavailable.
     */
    private static volatile Class<?> sCiBaseClass;

    private static Class<?> ciBaseClass() {
        Class<?> c = sCiBaseClass;
        if (c != null) return c;
        try {
            c = Class.forName(CI_CLASS);
        } catch (Throwable ignore) {
            c = null;
        }
        // Concurrent first calls may both run Class.forName; each stores the same Class object.
        sCiBaseClass = c;
        return c;
    }

    // CreativeInfo field names used for the business fields
    private static final String CI_FIELD_CLICK_URL   = "ad";  // click_url
    private static final String CI_FIELD_VIDEO_URL   = "J";   // video_url
    private static final String CI_FIELD_DOWNSTREAM  = "F";   // downstream_struct
    private static final String CI_FIELD_AD_DOMAIN   = "aX";  // ad_domain
    private static final String CI_FIELD_BUYER_ID    = "ar";  // buyer_id
    private static final String CI_FIELD_PACKAGE     = "M";   // app_package_name

    @NonNull
    private static CiBusinessFields extractFields(@NonNull Object ci, @NonNull MaxAd ad) {
        // All six raw fields are read from the chosen CI before the holder is built, so the log
        // shows the values before any fallback or clipping.
        String clickUrl = ciStr(ci, CI_FIELD_CLICK_URL), videoUrl = ciStr(ci, CI_FIELD_VIDEO_URL),
            downstream = ciStr(ci, CI_FIELD_DOWNSTREAM), buyerId = ciStr(ci, CI_FIELD_BUYER_ID),
            packageName = ciStr(ci, CI_FIELD_PACKAGE), creativeId = ciStr(ci, CI_FIELD_CREATIVE_ID);
        log("║");
        log("║  ── 原始字段(CI 字段反射) ──");
        log("║    ad  (click_url)         = " + clickUrl);
        log("║    J   (video_url)         = " + videoUrl);
        log("║    F   (downstream_struct) = " + downstream);
        log("║    ar  (buyer_id)          = " + buyerId);
        log("║    M   (app_package_name)  = " + packageName);
        log("║    ac  (creative_id)       = " + creativeId);
        CiBusinessFields f = new CiBusinessFields();
        f.clickUrl = clickUrl;
        f.creativeIdThird = creativeId;
        // dsp: MAX dsp name first, buyer id as fallback
        if (!TextUtils.isEmpty(ad.getDspName())) f.dsp = ad.getDspName();
        else if (!TextUtils.isEmpty(buyerId)) f.dsp = buyerId;
        // redirect_appid: Play Store package from the click url, else the CI package name
        String redirectApp = MaxFetcherUtil.extractPlayStorePackage(clickUrl);
        // The Play Store package found in the click url takes precedence over the CI's app package
        // name M.
        f.redirectAppid = !TextUtils.isEmpty(redirectApp) ? redirectApp : packageName;
        f.creativeType = downstream;
        f.creativeUrl = videoUrl;
        f.adsClickCnt = 0;
        f.backendCount = 0;
        // The redirect type is first derived from the click url and is then overwritten with "1"
        // whenever a non-empty redirectAppid exists.
        f.redirectType = MaxFetcherUtil.mapRedirectType(clickUrl);
        // Example: no Play Store package and an empty M leave redirectAppid empty, so the click
        // url host is used and the type from mapRedirectType is kept.
        if (TextUtils.isEmpty(f.redirectAppid)) {
            // no package: fall back to the click url host
            f.redirectAppid = MaxFetcherUtil.getHttpHost(clickUrl);
        } else {
            f.redirectType = "1";
        }
        // Clipping runs last, so values produced by the fallbacks are also passed through clip.
        f.clickUrl = MaxFetcherUtil.clip(f.clickUrl);
        f.creativeIdThird = MaxFetcherUtil.clip(f.creativeIdThird);
        f.dsp = MaxFetcherUtil.clip(f.dsp);
        f.redirectAppid = MaxFetcherUtil.clip(f.redirectAppid);
        f.creativeUrl = MaxFetcherUtil.clip(f.creativeUrl);
        f.redirectType = MaxFetcherUtil.clip(f.redirectType);
        f.creativeType = MaxFetcherUtil.clip(f.creativeType);
        return f;
    }

    /** Compares a CI format with a MAX format label after normalizing both; false if either is null. */
    private static boolean formatEquals(String ciFormat, String maxFormatLabel) {
        // Either side being null means no match. Otherwise both values are normalized and then
        // compared ignoring case.
        if (ciFormat == null || maxFormatLabel == null) return false;
        return canonFormat(ciFormat).equalsIgnoreCase(canonFormat(maxFormatLabel));
    }

    private static String canonFormat(String f) {
        // "rewarded" and "REWARD" compare equal, and "LEADER" becomes "BANNER", which equals
        // "banner" ignoring case. Other values pass through unchanged.
        if ("REWARDED".equalsIgnoreCase(f)) return "REWARD";
        if ("LEADER".equalsIgnoreCase(f)) return "BANNER";
        return f;
    }

    // SafeDK internal network name, returned by the mediated ad's c() method
    @Nullable
    private static String getSafedkInternalName(@NonNull MaxAd ad) {
        try {
            // getMethod finds only public methods, including inherited ones. A return value that
            // is not a String causes a ClassCastException, which is caught and gives null.
            Method m = ad.getClass().getMethod("c");
            return (String) m.invoke(ad);
        } catch (Throwable t) {
            return null;
        }
    }

    // Discovery object for an SDK package from CreativeInfoManager.adNetworkDiscoveries
    @Nullable
    private static Object getDiscovery(@NonNull String safedkPackageName) {
        try {
            Class<?> mgrClazz = Class.forName(CIM_CLASS);
            // adNetworkDiscoveries is a static map keyed by SDK package name, so it is also read
            // with a null receiver.
            Field f = mgrClazz.getDeclaredField("adNetworkDiscoveries");
            f.setAccessible(true);
            Object map = f.get(null);
            if (!(map instanceof Map)) return null;
            return ((Map<?, ?>) map).get(safedkPackageName);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Network of a CI: subclass name prefix, else the network field. */
    @NonNull
    private static String networkOfCi(@NonNull Object ci) {
        String simpleName = ci.getClass().getSimpleName();
        // Subtracting 12, the length of "CreativeInfo", strips the suffix: "FooCreativeInfo" gives
        // "Foo". The base class name itself has length 12 and falls through to the aa field.
        if (simpleName.endsWith("CreativeInfo") && simpleName.length() > 12) {
            return simpleName.substring(0, simpleName.length() - 12);
        }
        String network = ciStr(ci, CI_FIELD_NETWORK);
        return TextUtils.isEmpty(network) ? "未知(基类CreativeInfo)" : network;
    }

    /** Logs every instance field of a CI along its class chain, values cut to 300 characters. */
    private static void dumpCreativeInfoAllFields(@Nullable Object key, @Nullable Object ci, @NonNull String tag) {
        try {
            if (ci == null) {
                log(tag, "║   ┃    · [字段DUMP] key(ad_id)=" + key + "  ci=null");
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("║   ┃    · [字段DUMP] key(ad_id)=");
            builder.append(key);
            builder.append("  网络=");
            builder.append(networkOfCi(ci));
            builder.append("  类=");
            builder.append(ci.getClass().getSimpleName());
            // Walks from the runtime class up to, but not including, Object, so both subclass
            // fields and base-class fields are listed.
            for (Class<?> c = ci.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static and synthetic fields are skipped, so only per-instance state is
                    // printed.
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    String value;
                    try {
                        field.setAccessible(true);
                        Object raw = field.get(ci);
                        value = raw == null ? "null" : String.valueOf(raw);
                        // For example, a 450-character value is printed as its first 300
                        // characters followed by "…(len=450)".
                        if (value.length() > 300) {
                            value = value.substring(0, 300) + "…(len=" + value.length() + ")";
                        }
                    } catch (Throwable t) {
                        // A field that fails to read is shown with a placeholder, and the dump
                        // continues with the remaining fields.
                        value = "<读取失败:" + t.getClass().getSimpleName() + ">";
                    }
                    String className = c.getSimpleName();
                    String label;
                    // Fields declared on the base class get the ciBaseFieldLabel description,
                    // fields from classes ending in CreativeInfo get a fixed note, and fields from
                    // any other class get no label.
                    if ("CreativeInfo".equals(className)) {
                        label = ciBaseFieldLabel(field.getName());
                    } else if (className.endsWith("CreativeInfo")) {
                        label = "子类自有字段(我们读基类,不读此)";
                    } else {
                        label = "";
                    }
                    builder.append("\n║   ┃        ");
                    builder.append(className);
                    builder.append('.');
                    builder.append(field.getName());
                    if (!label.isEmpty()) {
                        builder.append('（');
                        builder.append(label);
                        builder.append('）');
                    }
                    builder.append(" = ");
                    builder.append(value);
                }
            }
            log(tag, builder.toString());
        } catch (Throwable t) {
            // Any failure while building the dump is logged, so dumping never throws.
            log(tag, "║   ┃    · [字段DUMP] 失败：" + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    /**
     * All output goes through DAULogger.LogDByDebug in the form "tag | message"; the one-argument
     * form uses the class TAG.
     */
    private static void log(String msg) { log(TAG, msg); }
    private static void log(String tag, String msg) {
        DAULogger.LogDByDebug(tag + " | " + msg);
    }

}
