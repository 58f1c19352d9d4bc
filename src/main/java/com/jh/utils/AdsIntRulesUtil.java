/*
 * Decides whether an interstitial may be shown at a given level, using a strategy switch from the
 * interstitial config and per-tier level rules. Rule strings are parsed into (from, to] segments
 * and cached by their text. canShowByLevel uses the first matching segment and, for steps above 1,
 * counts from a persisted anchor level. The anchor is set on first use and can be moved by
 * updateAnchorLevel or cleared by resetAnchorLevel.
 */
package com.jh.utils;

import android.text.TextUtils;

import app.util.PriceFormatter;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏 int1 规则工具类
 * 读取插屏 int1_strategy 和按敏感度分层的关卡规则，提供放行判定
 * 不做任何广告展示调用，仅返回是否放行
 *
 * <p>总开关：插屏配置 int1_strategy（0=稳定模式 / 1=关卡模式 / 2=按时间模式），缺省或非法按0处理
 * <p>关卡放行入口 canShowByLevel 按 int_rules 规则判定
 *
 * <p>规则示例：
 * <p>0,15,0;15,null,1   -> 15 关及以内不放；15 关以上 step=1 每关放
 * <p>0,15,0;15,999,2    -> 15 关及以内不放；16-999 关 step=2 隔关放；999 关以上 step=1 每关放
 * <p>0,15,0;15,199,3;199,999,2;999,null,1 -> 15 关及以内不放；16-199 关 step=3；200-999 关 step=2；999 关以上 step=1 每关放
 * 规则三元组：from,to,step，区间为 (from, to]
 */
public class AdsIntRulesUtil {

    private static final String TAG = "AdsIntRulesUtil  ";
    // 关卡锚点的持久化键
    private static final String KEY_MODE1_ANCHOR_LEVEL = "int1_mode1_anchor_level";
    public static final int INT_STRATEGY_STABLE = 0;
    public static final int INT_STRATEGY_MODE_LEVEL = 1;
    public static final int INT_STRATEGY_MODE_TIME = 2;
    //high 分层默认规则
    private static final String DEFAULT_RULES_HIGH    = "0,15,0;15,199,3;199,999,2;999,null,1";
    //normal 分层默认规则
    private static final String DEFAULT_RULES_NORMAL  = "0,15,0;15,999,2;999,null,1";
    //low 分层默认规则
    private static final String DEFAULT_RULES_LOW     = "0,15,0;15,null,1";


    private static volatile AdsIntRulesUtil instance;
    /**
     * Keyed by the raw rules string. Only lists that parsed successfully are stored, so an invalid
     * remote value is parsed again on every call.
     */
    private final ConcurrentHashMap<String, List<RuleSeg>> ruleCache = new ConcurrentHashMap<>();

    public static AdsIntRulesUtil getInstance() {
        if (instance == null) {
            synchronized (AdsIntRulesUtil.class) {
                if (instance == null) {
                    instance = new AdsIntRulesUtil();
                }
            }
        }
        return instance;
    }
    private AdsIntRulesUtil() {
    }

    /*调试日志，当前不输出*/
    private static void log(String msg) {
    }

    /*是否稳定模式*/
    public static boolean isStableMode() {
        // Each mode check reads the interstitial config again; the strategy is never cached.
        return getInt1Strategy() == INT_STRATEGY_STABLE;
    }
    /*是否关卡模式*/
    public static boolean isLevelMode() {
        return getInt1Strategy() == INT_STRATEGY_MODE_LEVEL;
    }

    /*是否时间模式*/
    public static boolean isTimeMode() {
        return getInt1Strategy() == INT_STRATEGY_MODE_TIME;
    }

    /**
     * 是否放行
     */
    public boolean canShowByLevel(int level, String int1SenType) {
        List<RuleSeg> segs = getRulesByTier(int1SenType);
        RuleSeg seg = matchRuleSeg(segs, level);
        // No matching segment (level 0, or a level in a gap between segments) or a step of 0
        // blocks the ad.
        if (seg == null || seg.step == 0) {
            log(" canShowByLevel 不放行（未命中区间或step=0） level " + level + " tier " + int1SenType
                    + " seg " + seg);
            return false;
        }
        // step==1 一律放行，忽略锚点
        if (seg.step == 1) {
            log(" canShowByLevel step为1按原from口径放行 level " + level + " tier " + int1SenType
                    + " seg " + seg);
            return true;
        }
        // 读取/首次命中初始化锚点；识别回退期并选定步进基准
        int anchor = getOrInitAnchorLevel(level);
        // Example with the normal default, where level 20 falls in (15,999] with step 2 and no
        // anchor is stored yet. The anchor becomes 20, so window is 0 and level > anchor is false:
        // blocked. Level 21 gives window 1 and is blocked; 22 gives 2 and is allowed. Below the
        // anchor, at level 18, counting falls back to from: 18 - 15 = 3 is blocked, while 17 gives
        // 2 and is allowed.
        boolean fallback = level < anchor;
        // 回退期对齐 from 口径；正常期对齐锚点口径
        int window = fallback ? level - seg.from : level - anchor;
        boolean allow = fallback ? window % seg.step == 0
                                 : level > anchor && window % seg.step == 0;
        log(" canShowByLevel " + (fallback ? "回退期原from口径" : "锚点口径")
                + " level " + level + " tier " + int1SenType + " seg " + seg
                + " anchorLevel " + anchor + " 放行 " + allow);
        return allow;
    }


    /**
     * 读取当前生效的单一 strategy：
     * 0=稳定模式，1=关卡模式，2=按时间模式。缺省或非法均按0稳定模式兜底。
     */
    public static int getInt1Strategy() {
        DAUAdzBaseConfig base = DAUAdzManager.getInstance().getAdsConfig("INTERSTITAL");
        HashMap<String, String> params = base != null ? base.customParams : null;
        int strategy = PriceFormatter.parseInt(
                params != null ? params.get("int1_strategy") : null, INT_STRATEGY_STABLE);
        // Any value other than 1 or 2, such as 3 or -1, becomes stable mode; a missing config or
        // key parses to the stable default.
        return (strategy == INT_STRATEGY_MODE_LEVEL || strategy == INT_STRATEGY_MODE_TIME) ? strategy : INT_STRATEGY_STABLE;
    }

    /**
     * 读取或初始化锚点层级
     * 锚点不存在时以当前关卡（不小于0）初始化并持久化
     */
    private int getOrInitAnchorLevel(int currentLevel) {
        int anchor = SharedPreferencesUtil.getInstance().getInt(KEY_MODE1_ANCHOR_LEVEL, -1);
        // A stored negative value means unset; a negative current level sets the anchor to 0.
        if (anchor < 0) {
            anchor = Math.max(currentLevel, 0);
            SharedPreferencesUtil.getInstance().setInt(KEY_MODE1_ANCHOR_LEVEL, anchor);
            log(" getOrInitAnchorLevel 首次命中当前敏感度层级，以当前关卡初始化锚点 " + anchor);
        }
        return anchor;
    }

    /**
     * 获取指定分层的规则解析后的区间序列 每个 RuleSeg { from, to, step } to为null表示"∞"
     */
    private List<RuleSeg> getRulesByTier(String int1SenType) {
        String key;
        String def;
        // high and low use their own keys; any other tier, null included, uses the normal rules.
        if ("high".equals(int1SenType)) {
            key = "int_rules_high";
            def = DEFAULT_RULES_HIGH;
        } else if ("low".equals(int1SenType)) {
            key = "int_rules_low";
            def = DEFAULT_RULES_LOW;
        } else {
            key = "int_rules_normal";
            def = DEFAULT_RULES_NORMAL;
        }
        String v = AdsSensitivityManager.readParam("INTERSTITAL", key);
        // An empty remote value falls back to the tier default; an unparsable one also falls back,
        // through the second parse below.
        if (TextUtils.isEmpty(v)) {
            v = def;
        }
        List<RuleSeg> segs = parseRules(v);
        if (segs != null) {
            return segs;
        }
        // 远端规则非法时按默认值处理
        log(" getRulesByTier 规则解析失败按默认值处理 " + key + " value " + v);
        return parseRules(def);
    }

    /**
     * 在已解析的规则序列中找 level 命中的区间段，区间为 (from, to]
     */
    private RuleSeg matchRuleSeg(List<RuleSeg> segs, int level) {
        if (segs == null) return null;
        for (RuleSeg seg : segs) {
            // Segments are tested in list order and the first match wins, so where segments
            // overlap the earlier one applies.
            if (seg != null && level > seg.from && (seg.to == null || level <= seg.to)) {
                return seg;
            }
        }
        return null;
    }

    /**
     * 解析规则字符串为区间序列，每段三元组 from,to,step，段间分号
     */
    private List<RuleSeg> parseRules(String spec) {
        if (TextUtils.isEmpty(spec)) return null;
        List<RuleSeg> cached = ruleCache.get(spec);
        if (cached != null) return cached;
        List<RuleSeg> segs = new ArrayList<>();
        String[] parts = spec.split(";");
        for (String part : parts) {
            String[] fields = part.split(",");
            // A segment without exactly three fields rejects the whole string, such as an empty
            // part between two semicolons.
            if (fields.length != 3) return null;
            int from = PriceFormatter.parseInt(fields[0].trim(), -1);
            int step = PriceFormatter.parseInt(fields[2].trim(), -1);
            Integer to = null;
            String toStr = fields[1].trim();
            // Only the word null, in any case, leaves the segment open-ended; any other unparsable
            // or negative upper bound rejects the string.
            if (!"null".equalsIgnoreCase(toStr)) {
                int t = PriceFormatter.parseInt(toStr, -1);
                if (t < 0) return null;
                to = t;
            }
            // A negative from or step, or a from not below to, rejects the whole string: "15,10,2"
            // yields null.
            if (from < 0 || step < 0 || (to != null && from >= to)) return null;
            segs.add(new RuleSeg(from, to, step));
        }
        if (segs.isEmpty()) return null;
        ruleCache.put(spec, segs);
        return segs;
    }

    /**
     * 一段速率规则：from,to,step，to为null表示"无穷"
     */
    private static class RuleSeg {
        final int from;
        final Integer to;
        final int step;
        RuleSeg(int from, Integer to, int step) {
            this.from = from;
            this.to = to;
            this.step = step;
        }
        @Override
        public String toString() {
            return "(" + from + "," + to + "," + step + ")";
        }
    }

    /**
     * 强制复位锚点为未设置值 -1
     */
    public void resetAnchorLevel() {
        int cur = SharedPreferencesUtil.getInstance().getInt(KEY_MODE1_ANCHOR_LEVEL, -1);
        // Skips the write when the anchor is already unset.
        if (cur < 0) {
            return;
        }
        SharedPreferencesUtil.getInstance().setInt(KEY_MODE1_ANCHOR_LEVEL, -1);
    }

    /**
     * 敏感度切换时重设关卡锚点，传入值不大于0时置为 -1
     */
    public void updateAnchorLevel(int level) {
        // Levels of 0 and below store -1, so the next canShowByLevel with a step above 1 sets the
        // anchor again from its own level.
        SharedPreferencesUtil.getInstance().setInt(KEY_MODE1_ANCHOR_LEVEL, level > 0 ? level : -1);
        log(" updateAnchorLevel 敏感度切换重设关卡锚点 " + level);
    }

    /**
     * 取当前关卡锚点，未设置时返回-1（直读原值，不经 getOrInitAnchorLevel 初始化）
     */
    public int getAnchorLevel() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_MODE1_ANCHOR_LEVEL, -1);
    }
}
