/*
 * Finds, by reflection, the newest brand-safety event that an analytics library queued for a given
 * MaxAd, and turns it into report fields. The public fetch(unitId, upType) resolves the ad through
 * MaxFetcherUtil. fetch(MaxAd) then reads the collector singleton from a static field and picks
 * its event Map, and filterAndMatch keeps the event whose ad unit and placement match and whose
 * timestamp is largest. extractFields combines that event's fields, its attached Bundle and the
 * MaxAd into a BseBusinessFields, which buildReportMap flattens into a HashMap. fetch(MaxAd) turns
 * any failure into null, which leads either to MaxCreativeInfoFetcher or to a map of defaults.
 */
package com.jh.adapters;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.jh.utils.DAULogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取 SafeDK BSE(BrandSafetyEvent) 相关信息
 * <p>
 * Bundle 字段:
 *   video_url            -> creative_url
 *   app_package_name     -> redirect_appid(点击链接中无商店包名时使用)
 *   downstream_struct    -> creativeType 下游结构
 */
/**
 * 通过 BSE 回传的字段获取信息
 *
 * 主要使用 impressionLog 字段 解析出 mck / bgr 出现的频次
 * bundle.downstream_struct 字段获取下游结构
 *
 * */
public final class MaxBseInfoFetcher {
    /**
     * Prefixed to every debug line by log, so all output of this class can be filtered by one tag.
     */
    private static final String TAG = "MaxBseFetcher";

    // ---------- 类名 ----------
    private static final String SC_CLASS =
            "com.safedk.android.analytics.StatsCollector";
    /**
     * Loaded with Class.forName in filterAndMatch; only map values that are instances of this
     * class are treated as events.
     */
    private static final String BSE_CLASS =
            "com.safedk.android.analytics.events.BrandSafetyEvent";

    // ---------- StatsCollector ----------
    private static final String FIELD_EVENTS_OBFUSCATED     = "f"; // 事件队列 Map
    /**
     * Read with a null receiver in getStatsCollector, so it must name a static member of SC_CLASS.
     */
    private static final String FIELD_INSTANCE_OBFUSCATED   = "e"; // 单例存放的变量

    // ---------- BrandSafetyEvent ----------
    private static final String FIELD_REDIRECT_URL          = "m";
    /**
     * Compared against MaxAd.getNetworkPlacement() unless the network is one treated as having no
     * placement id.
     */
    private static final String FIELD_THIRD_PARTY_PID       = "U";
    /**
     * Compared with equals against MaxAd.getAdUnitId(); a mismatch drops the event before the
     * placement is checked.
     */
    private static final String FIELD_AD_UNIT_ID            = "S";

    /**
     * Read as a long and used only to rank matching events; the largest value wins.
     */
    private static final String FIELD_TIMESTAMP             = "G"; // 事件时间戳

    /**
     * Read as a Bundle; an event with null here is skipped even when unit and placement match, so
     * extractFields can use the Bundle without a null check.
     */
    private static final String FIELD_CI_BUNDLE             = "O";

    private static final String FIELD_MAX_CREATIVE_ID       = "aB";
    private static final String FIELD_NETWORK_NAME          = "aA";
    /**
     * Used as the DSP name only when MaxAd.getDspName() is empty.
     */
    private static final String FIELD_DSP_NAME              = "aC";
    /**
     * Source of click_url, the Play Store package, the host fallback and the redirect type.
     */
    private static final String FIELD_CLICK_URL             = "M";
    private static final String FIELD_REDIRECT_REQ          = "n";
    private static final String FIELD_REDIRECT_TYPE         = "o";
    private static final String FIELD_IMPRESSION_LOG        = "bj";
    private static final String FIELD_REDIRECT_DATA         = "bm";
    private static final String FIELD_SLOT_NUMBER           = "L";

    /**
     * Static-only utility; the private constructor keeps it from being instantiated.
     */
    private MaxBseInfoFetcher() {
    }

    /**
     * Writes the six string keys on every call and adds the two counters only for upType 13. A
     * null b gives each string key MaxFetcherUtil.nullSafeStr(null) and both counters 0, which is
     * the default map used when no event is found.
     */
    @NonNull
    private static HashMap<String, Object> buildReportMap(@Nullable final BseBusinessFields b, int upType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("click_url",       MaxFetcherUtil.nullSafeStr(b == null ? null : b.clickUrl));
        map.put("creative_url",    MaxFetcherUtil.nullSafeStr(b == null ? null : b.creativeUrl));
        map.put("creative_type",   MaxFetcherUtil.nullSafeStr(b == null ? null : b.creativeType));
        map.put("redirect_appid",  MaxFetcherUtil.nullSafeStr(b == null ? null : b.redirectAppid));
        map.put("dsp",             MaxFetcherUtil.nullSafeStr(b == null ? null : b.dsp));
        map.put("redirect_type",   MaxFetcherUtil.nullSafeStr(b == null ? null : b.redirectType));
        // Report types other than 13 leave ads_click_cnt and backend_count out of the map
        // entirely.
        if (upType == 13) {
            map.put("ads_click_cnt",   (b == null ? 0 : b.adsClickCnt));
            map.put("backend_count",   (b == null ? 0 : b.backendCount));
        }
        log(map.toString());
        return map;
    }

    /**
     * Depends on filterAndMatch having rejected events with a null Bundle, since bundle is
     * dereferenced directly below.
     */
    @NonNull
    private static BseBusinessFields extractFields(@NonNull final BseHookEntity entity,
                                                   @NonNull final MaxAd ad) {
        Object bse         = entity.bse;
        Bundle bundle      = entity.bundle;

        // ★ BSE 业务字段(BSE 对象反射)
        String dspName     = MaxFetcherUtil.readStringFieldChain(bse, FIELD_DSP_NAME);
        String clickUrl    = MaxFetcherUtil.readStringFieldChain(bse, FIELD_CLICK_URL);
        String impressionLog = MaxFetcherUtil.readStringFieldChain(bse, FIELD_IMPRESSION_LOG);
        // ★ Bundle 字段
        String videoUrl    = bundle.getString("video_url");
        String appPkgName  = bundle.getString("app_package_name");
        String downstream  = bundle.getString("downstream_struct");

        int mckCount = 0;
        int bgrCount = 0;
        // An empty or null log leaves both counters at zero.
        if (!TextUtils.isEmpty(impressionLog)) {
            // Records are separated by a double pipe, and the -1 limit keeps trailing empty
            // records, which have no pipe and are skipped below. Example: "a|mck|x||b|bgr" splits
            // into "a|mck|x" and "b|bgr"; the tokens are mck and bgr, and each count ends at 1.
            String[] parts = impressionLog.split("\\|\\|", -1);
            for (String p : parts) {
                // The token is the second pipe-delimited item of a record, so a record with no
                // pipe has no token.
                int first = p.indexOf('|');
                if (first < 0) {
                    continue;
                }
                int second = p.indexOf('|', first + 1);
                String token;
                // With no second pipe the token runs to the end of the record, as "b|bgr" gives
                // "bgr".
                if (second < 0) {
                    token = p.substring(first + 1);
                } else {
                    token = p.substring(first + 1, second);
                }
                // Only exact, case-sensitive matches count; any other token is ignored.
                if ("mck".equals(token)) {
                    mckCount++;
                } else if ("bgr".equals(token)) {
                    bgrCount++;
                }
            }
        }
        int adsClickCnt    = mckCount;
        int backendCount   = bgrCount;

        log("║");
        log("║  ── 原始字段(BSE 反射 + Bundle 读取) ──");
        log("║    M  (clickUrl)            = " + clickUrl);
        log("║    aC (dspName)             = " + dspName);
        log("║    bj (impressionLog)       = " + impressionLog);
        log("║    Bundle.video_url         = " + videoUrl);
        log("║    Bundle.app_package_name  = " + appPkgName);
        log("║    Bundle.downstream_struct = " + downstream);
        log("║    impressionLog.mck count  = " + mckCount);
        log("║    impressionLog.bgr count  = " + bgrCount);

        BseBusinessFields f = new BseBusinessFields();
        f.clickUrl = clickUrl;
        // The MaxAd's own DSP name takes priority over the reflected one; if both are empty, dsp
        // stays null at this point.
        if(!TextUtils.isEmpty(ad.getDspName())){
            f.dsp   = ad.getDspName();
        }else if(!TextUtils.isEmpty(dspName)){
            f.dsp   = dspName;
        }
        String playPkg = MaxFetcherUtil.extractPlayStorePackage(clickUrl);
        // A Play Store package parsed from the click URL wins over the Bundle's app_package_name.
        f.redirectAppid = !TextUtils.isEmpty(playPkg) ? playPkg : appPkgName;
        f.creativeType  = downstream;
        f.creativeUrl   = videoUrl;
        f.adsClickCnt   = adsClickCnt;
        f.backendCount  = backendCount;
        // Derived from the click URL here, then overridden below whenever an app id was found.
        f.redirectType = MaxFetcherUtil.mapRedirectType(clickUrl);

        // With neither a store package nor a Bundle package, the click URL's host becomes
        // redirect_appid and the URL-derived type is kept; otherwise the type becomes "1".
        if (TextUtils.isEmpty(f.redirectAppid)) {
            f.redirectAppid = MaxFetcherUtil.getHttpHost(clickUrl);
        }else {
            f.redirectType = "1";
        }
        // creativeIdThird comes from the MaxAd, not from the event.
        f.creativeIdThird = ad.getCreativeId();

        // Clipping runs after all fallbacks are resolved, so both the logged and the reported
        // values are the clipped ones.
        f.clickUrl       = MaxFetcherUtil.clip(f.clickUrl);
        f.creativeIdThird= MaxFetcherUtil.clip(f.creativeIdThird);
        f.dsp            = MaxFetcherUtil.clip(f.dsp);
        f.redirectAppid  = MaxFetcherUtil.clip(f.redirectAppid);
        f.creativeUrl    = MaxFetcherUtil.clip(f.creativeUrl);
        f.redirectType   = MaxFetcherUtil.clip(f.redirectType);
        f.creativeType   = MaxFetcherUtil.clip(f.creativeType);

        log("║");
        log("║  ── 业务字段(最终输出) ──");
        log("║    click_url        = " + f.clickUrl);
        log("║    dsp              = " + f.dsp);
        log("║    redirect_appid   = " + f.redirectAppid);
        log("║    creative_type    = " + f.creativeType);
        log("║    creative_url     = " + f.creativeUrl);
        log("║    ads_click_cnt    = " + f.adsClickCnt);
        log("║    backend_count    = " + f.backendCount);
        log("║    redirect_type    = " + f.redirectType);

        return f;
    }

    /**
     * 根据 MaxAd 从 SafeDK 内部队列中检索并解析 BSE 业务字段
     *
     * 匹配策略(强匹配, 任一不满足直接返回 null):
     *   遍历 f Map 所有 BSE 事件, 选出同时满足:
     *     ① BSE.S == MaxAd.adUnitId
     *     ② BSE.U == MaxAd.networkPlacement(无 PID 的除外: BidMachine / amazon)
     *   且 BSE.G 最大(最新)的一条事件.
     */
    @Nullable
    public static BseBusinessFields fetch(@NonNull final MaxAd ad) {
        // Any Throwable from the steps below, reflection errors included, is logged and turned
        // into null, so callers handle only a null result.
        try {
            // ── 流程头分隔线 ──
            log("╔══════════════════ [fetch BSE for MaxAd | phase=" + ad + "] ══════════════════");
            log("║  ad_unit_id      = " + ad.getAdUnitId());
            log("║  creative_id     = " + ad.getCreativeId() + "  (MAX 级)");
            log("║  network         = " + ad.getNetworkName());
            log("║  network_pid     = " + ad.getNetworkPlacement());
            log("║  MaxAdFormat     = " + ad.getFormat() );
            log("╚════════════════════════════════════════════════════════════════════");

            // ── Step 1: 拿到 StatsCollector 单例 ──
            Object stats = getStatsCollector();
            log("║  ▶ Step 1: StatsCollector = " +
                    (stats == null ? "null" : stats.getClass().getSimpleName()));
            // A null singleton means the class or its static field could not be read; no further
            // step runs.
            if (stats == null) {
                log("║  ✗ SafeDK 未启动或单例拿不到");
                return null;
            }

            // ── Step 2: 拿到内部事件 Map f ──
            Map<?, ?> events = findEventsMap(stats);
            log("║  ▶ Step 2: events Map size = " +
                    (events == null ? "(null)" : events.size()));
            // An empty map gives the same null as a missing one, leaving the fallback choice to
            // the caller.
            if (events == null || events.isEmpty()) {
                log("║  ✗ 队列为空(BSE 未入队或已 flush)");
                return null;
            }

            // ── Step 3: 强匹配筛选(S + U + 最新 G) ──
            BseHookEntity entity = filterAndMatch(events, ad);
            if (entity == null) {
                log("║  ✗ 未匹配到当前 MaxAd 对应的 BSE ");
                return null;
            }

            // ── Step 4: 解析业务字段 ──
            return extractFields(entity,ad);
        } catch (Throwable th) {
            log("✗ fetch FAILED: " + th.getClass().getSimpleName()
                    + ": " + th.getMessage());
            return null;
        }
    }

    // ============================================================
    // Step 3: 强匹配
    // ============================================================

    /**
     * 三重配对 + 取最新 G:
     *   ① BSE.S == MaxAd.adUnitId
     *   ② (无 PID 的网络 OR) BSE.U == MaxAd.networkPlacement
     *   ③ 候选中 G 最大者(同值并列取先遇到的)
     */
    @Nullable
    private static BseHookEntity filterAndMatch(@NonNull Map<?, ?> events,
                                                @NonNull MaxAd ad) {
        try {
            // Throws if the event class is absent; the catch below turns that into null.
            Class<?> bseCls = Class.forName(BSE_CLASS);

            String adUnitId     = ad.getAdUnitId();
            String networkPlace = ad.getNetworkPlacement();

            // Matching needs an ad unit id, and also a placement id unless the network is one
            // treated as having none.
            if (TextUtils.isEmpty(adUnitId)
                    || (TextUtils.isEmpty(networkPlace) && !isNoThirdPartyPidNetwork(ad))) {
                log("║   ✗ 跳过匹配: MaxAd.adUnitId(" + adUnitId
                        + ") / networkPlacement(" + networkPlace + ") 任一未配置");
                return null;
            }

            log("║   ──── Step 3: 遍历 " + events.size() + " 条事件 ────");
            log("║   ──── 强匹配规则: BSE.S==[" + adUnitId
                    + "] AND BSE.U==[" + networkPlace + "] ────");

            // Starting at Long.MIN_VALUE lets any real timestamp win the first comparison. The
            // strict greater-than keeps the first of equal timestamps in the map's iteration
            // order.
            long bestTs           = Long.MIN_VALUE;
            Object bestBse        = null;
            Bundle bestBundle     = null;
            for (Map.Entry<?, ?> e : events.entrySet()) {
                Object bse = e.getValue();
                // Null and non-event values are logged and skipped without ending the scan.
                if (!bseCls.isInstance(bse)) {
                    log("║     · skip non-BSE: "
                            + (bse == null ? "null" : bse.getClass().getSimpleName()));
                    continue;
                }
                String evUnitId = MaxFetcherUtil.readStringFieldChain(bse, FIELD_AD_UNIT_ID);
                String evNetPid = MaxFetcherUtil.readStringFieldChain(bse, FIELD_THIRD_PARTY_PID);
                long   evTs     = MaxFetcherUtil.readLongFieldChain(bse, FIELD_TIMESTAMP);
                if (!adUnitId.equals(evUnitId)) {
                    continue;
                }
                // For networks treated as having no placement id, U is not compared and only the
                // ad unit id must match.
                if (!isNoThirdPartyPidNetwork(ad) && !TextUtils.equals(networkPlace, evNetPid)) {
                    continue;
                }
                // 必须拿得到 O, 否则视为 hook 失败, 直接跳过
                Bundle bundle = MaxFetcherUtil.readBundleField(bse, FIELD_CI_BUNDLE);
                if (bundle == null) {
                    log("║     ⚠ S/U 命中但 BSE.O 为空, 视为 hook 失败, 跳过本条 evUnitId "
                            + evUnitId + " evNetPid " + evNetPid + " evTs " + evTs);
                    continue;
                }
                // 同 ts 并列取先遇到的
                if (evTs > bestTs) {
                    bestTs     = evTs;
                    bestBse    = bse;
                    bestBundle = bundle;
                }
            }

            // bestBse and bestBundle are set together, so a non-null bestBse means the entity
            // carries a non-null Bundle.
            if (bestBse != null) {
                BseHookEntity entity = new BseHookEntity(ad, bestBundle, bestBse);
                log("║   ──── ✓ 按 G 取最新 ts=" + bestTs + ") ──── " + entity);
                return entity;
            }
            log("║   ──── ✗ 无 BSE 满足强匹配规则 ────");
            return null;
        } catch (Throwable th) {
            log("║   ✗ filterAndMatch FAILED: " + th.getMessage());
            return null;
        }
    }

    // ============================================================
    // 反射工具方法(只读)
    // ============================================================

    @Nullable
    private static Map<?, ?> findEventsMap(@NonNull Object stats) {
        // Walks from the runtime class up through each superclass, stopping before Object, so
        // inherited fields are searched too.
        Class<?> cur = stats.getClass();
        // Holds the first Map-typed field with a Map value, in case no field has the expected
        // name.
        Map<?, ?> anyMapFallback = null;
        while (cur != null && cur != Object.class) {
            for (Field f : cur.getDeclaredFields()) {
                if (!Map.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(stats);
                    if (!(v instanceof Map)) {
                        continue;
                    }
                    Map<?, ?> m = (Map<?, ?>) v;
                    // A field with the expected name is returned at once, even if a fallback was
                    // already recorded.
                    if (FIELD_EVENTS_OBFUSCATED.equals(f.getName())) {
                        return m;
                    }
                    // Only the first candidate is kept; which one depends on reflection's field
                    // order, with subclass fields before superclass ones.
                    if (anyMapFallback == null) {
                        anyMapFallback = m;
                    }
                } catch (Throwable ignored) {
                    // 反射失败吞掉, 继续下一个字段
                }
            }
            cur = cur.getSuperclass();
        }
        return anyMapFallback;
    }

    /**
     * Returns the singleton held in a static field of SC_CLASS, or null when the class, the field
     * or access to it is unavailable.
     */
    @Nullable
    private static Object getStatsCollector() {
        try {
            Class<?> cls = Class.forName(SC_CLASS);
            Field f = cls.getDeclaredField(FIELD_INSTANCE_OBFUSCATED);
            f.setAccessible(true);
            return f.get(null);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Treated as having no third-party placement id: the exact name BidMachine, or any name
     * containing amazon in any case. For these, the placement id is neither required nor compared.
     */
    private static boolean isNoThirdPartyPidNetwork(@NonNull final MaxAd ad){
        String networkName = ad.getNetworkName();
        return TextUtils.equals(networkName,"BidMachine") || (networkName !=null && networkName.toLowerCase().contains("amazon"));
    }

    private static void log(String msg) {
        DAULogger.LogDByDebug( TAG + " | " + msg);
    }

    /**
     * For callers holding only an aggregation unit id; an id with no MaxAd registered in
     * MaxFetcherUtil returns the default map without any reflection.
     */
    @NonNull
    public static HashMap<String, Object> fetch(@Nullable String unitId, int upType) {
        final MaxAd maxAd = MaxFetcherUtil.getMaxAd(unitId);
        if (maxAd == null) {
            log(">>> [BSE fetch(unitId, upType)] 聚合ID=" + unitId
                    + " 未注册 MaxAd，回传默认值");
            return buildReportMap(null, upType);
        }
        // Passes allowFallback true, so a failed event lookup falls through to
        // MaxCreativeInfoFetcher.
        return fetch(maxAd, upType, true);
    }

    /**
     * Always returns a map: the event fields when found, otherwise MaxCreativeInfoFetcher's result
     * when allowFallback is true, or else the default map.
     */
    @NonNull
    static HashMap<String, Object> fetch(@NonNull MaxAd maxAd, int upType, boolean allowFallback) {
        log(">>> >>> >>> [BSE fetch(ad, upType)] upType = " + upType + " <<< <<< <<<");

        BseBusinessFields bseFields = null;
        try {
            bseFields = MaxBseInfoFetcher.fetch(maxAd);
        } catch (Throwable ignored) {
            // BSE 模块抛任何异常都吞掉, 按默认值或兜底(MaxCreativeInfoFetcher)处理
        }

        if (bseFields == null) {
            // The fallback call receives false as its own fallback flag.
            return allowFallback
                    ? MaxCreativeInfoFetcher.fetch(maxAd, upType, false)
                    : buildReportMap(null, upType);
        }
        return buildReportMap(bseFields, upType);
    }

    /**
     * Pairs a matched event with its Bundle and the MaxAd it was matched for; filterAndMatch
     * builds it with all three set.
     */
    public static final class BseHookEntity {
        @Nullable
        private MaxAd maxAd;
        @Nullable
        private Bundle bundle;
        @Nullable
        private Object bse;

        private BseHookEntity() {
        }

        @Nullable
        public Object getBse() {
            return bse;
        }

        @Nullable
        public Bundle getBundle() {
            return bundle;
        }

        @Nullable
        public MaxAd getMaxAd() {
            return maxAd;
        }

        public void setBse(@Nullable Object bse) {
            this.bse = bse;
        }

        public void setBundle(@Nullable Bundle bundle) {
            this.bundle = bundle;
        }

        public void setMaxAd(@Nullable MaxAd maxAd) {
            this.maxAd = maxAd;
        }

        @Override
        public String toString() {
            // Shows the event only by simple class name and identity hash, so logging an entity
            // does not print the event's own toString.
            return "BseHookEntity{"
                    + "maxAd="  + (maxAd == null ? "null"
                    : "{unit=" + maxAd.getAdUnitId()
                    + ", net=" + maxAd.getNetworkName()
                    + ", pid=" + maxAd.getNetworkPlacement()
                    + ", cid=" + maxAd.getCreativeId() + "}")
                    + ", bundle=" + (bundle == null ? "null"
                    : "size=" + bundle.size() + ":" + bundle)
                    + ", bse="    + (bse == null ? "null"
                    : bse.getClass().getSimpleName()
                    + "@" + Integer.toHexString(System.identityHashCode(bse)))
                    + '}';
        }

        public BseHookEntity(@Nullable MaxAd maxAd, @Nullable Bundle bundle, @Nullable Object bse) {
            this.maxAd = maxAd;
            this.bundle = bundle;
            this.bse = bse;
        }
    }

    /**
     * Mutable result filled by extractFields and flattened into the report map by buildReportMap.
     */
    public static final class BseBusinessFields {
        @Nullable public String clickUrl;
        @Nullable public String creativeIdThird;
        @Nullable public String dsp;
        @Nullable public String redirectAppid;
        public String creativeType;
        @Nullable public String creativeUrl;
        /**
         * Counts of mck and bgr tokens in the impression log; zero when the log is empty.
         */
        public int    adsClickCnt;
        public int    backendCount;
        public String redirectType;

        @Override
        public String toString() {
            return "BseBusinessFields{"
                    + "click_url="        + clickUrl        + ", "
                    + "creative_id_third="+ creativeIdThird + ", "
                    + "dsp="              + dsp             + ", "
                    + "redirect_appid="   + redirectAppid   + ", "
                    + "creative_type="    + creativeType    + ", "
                    + "creative_url="     + creativeUrl     + ", "
                    + "ads_click_cnt="    + adsClickCnt     + ", "
                    + "backend_count="    + backendCount    + ", "
                    + "redirect_type="    + redirectType
                    + '}';
        }
    }

}
