/*
 * Turns ad events into per-day behaviour scores and play-completion records kept in
 * SharedPreferences, and derives the interstitial interval handed to AdsManagerHelper. The public
 * record methods queue work on one lazily created executor, which calls addEventScore directly or
 * schedules it on the main-thread handler 60 seconds later; both paths share the synchronized
 * read-modify-write of the score list. onConfigUpdated swaps in the latest config, rebuilds the
 * six-day score window, then computes and reports the interval, whose intermediate values are
 * mostly memoised in static fields. onForeground and isCooldownPassed track time since the last
 * return to the foreground.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.utils.GsonInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

/**
 * 插屏广告冷却管理类。
 * 
 * 功能：
 * 1. 根据用户的行为决定插屏广告的冷却时间。
 * 2. 记录用户当天的交互得分，并对得分进行加权平均。
 * 3. 基于用户活动天数和得分调整插屏广告的间隔时间。
 * 4. 处理用户切换到前台后的冷却状态，控制广告的显示时机。
 * 5. 支持插屏广告播放完成率的个性化调整。
 */
public class InterstitialCoolDown {
    private static final String TAG = "COM-InterstitialCoolDown";

    private static volatile InterstitialCoolDown instance;

    /**
     * 单例模式，获取 InterstitialCoolDown 的唯一实例。
     * @return InterstitialCoolDown 实例
     */
    public static InterstitialCoolDown getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that read it outside the lock.
        if (instance == null) {
            synchronized (InterstitialCoolDown.class) {
                if (instance == null) {
                    instance = new InterstitialCoolDown();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private InterstitialCoolDown() {}

    /**
     * Stays false until enableSwitchTracking is called; while false, onForeground ignores calls
     * and foregroundTimestamp keeps its previous value.
     */
    private volatile boolean switchTracked = false;

    /**
     * 启用开关追踪功能
     */
    public void enableSwitchTracking() {
        this.switchTracked = true;
    }
    
    /**
     * Shared by all record calls; created once by getExecutor under the class lock, the same lock
     * that guards instance creation.
     */
    private static volatile ExecutorService executor;
    /**
     * Starts as the default config and is replaced only in onConfigUpdated; volatile so executor
     * and main-thread tasks see the replacement. addEventScore, appendPlayRecord and the cooldown
     * getters all read it.
     */
    private volatile CoolDownConfig config = SwitchConfig.getDefaultConfig();

    /**
     * Bound to the main looper, so delayed scores from scheduleEventScore run on the main thread
     * while immediate ones run on the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the last delayed runnable for its slot so a newer event can cancel it; video_success
     * and video_fail share videoTask, insert_close uses insertCloseTask.
     */
    private Runnable videoTask;
    private Runnable insertCloseTask;

    /**
     * Zero until the first tracked onForeground call, in which case isCooldownPassed measures the
     * delta from the epoch.
     */
    private volatile long foregroundTimestamp;

    // 缓存核心计算结果
    private static volatile Double cachedWeightedScore = null;
    /**
     * Together with cachedWeightedScore, these memoise getter results: each getter computes on its
     * first call, stores the value here, and afterwards returns it without reloading scores or
     * config.
     */
    private static volatile Integer cachedAddCooldown = null;
    private static volatile Integer cachedBaseCooldown = null;
    private static volatile Integer cachedCooldownSeconds = null;
    private static volatile Double cachedPersonalRate = null;
    private static volatile Integer cachedActiveDays = null;

    // 单例线程池，避免频繁创建实例
    private static ExecutorService getExecutor() {
        // Same double-checked pattern as getInstance; the volatile field lets callers outside the
        // lock see a fully built executor.
        if (executor == null) {
            synchronized (InterstitialCoolDown.class) {
                if (executor == null) {
                    executor = ExecutorFactory.createExecutor(TAG);
                }
            }
        }
        return executor;
    }

    // ================= 对外专用 API ==================

    /**
     * 记录一次行为事件。
     * 
     * @param eventId 行为 ID
     */
    public void recordEvent(final String eventId) {
        // Null or empty IDs are rejected on the caller's thread, before any task is queued.
        if (TextUtils.isEmpty(eventId)) {
            Logger.LogD(TAG, "入参eventId 为空，新事件有误，跳过行为分计算流程");
            return;
        }

        // 使用线程池执行任务
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The switch is read when the task runs, not when it is queued, so a change in
                // between decides whether the event counts.
                if (!SwitchConfig.isDiffuserEnabled()) {
                    return;
                }

                // Maps string events to numeric action types scored through config.adjustments;
                // any other ID does nothing.
                switch (eventId) {
                    case "video_play":
                        // 上一次 video_play 之后没有 success/fail，视为跳过
                        boolean pending = SharedPreferencesUtil.getInstance().getBoolean("SP_INTERSTITIAL_PENDING_VIDEO_PLAY", false);
                        // The pending flag is persisted, so it spans restarts; finding it still
                        // set means the previous play ended with neither success nor fail, which
                        // scores type 6 and records an incomplete play before the flag is set
                        // again for this play.
                        if (pending) {
                            addEventScore(6);
                            // 记录一次未完播
                            appendPlayRecord(false);
                        }
                        // 标记本轮广告等待完播
                        SharedPreferencesUtil.getInstance().setBoolean("SP_INTERSTITIAL_PENDING_VIDEO_PLAY", true);
                        break;
                    case "video_click":
                        addEventScore(1);
                        break;
                    case "video_success":
                        // Clearing the flag first keeps the next video_play from being treated as
                        // a skip.
                        SharedPreferencesUtil.getInstance().setBoolean("SP_INTERSTITIAL_PENDING_VIDEO_PLAY", false);
                        addEventScore(2);
                        // 记录一次完播
                        appendPlayRecord(true);
                        // Passing the old task cancels any pending type-7 score, so several
                        // results within 60 seconds yield one delayed type 7, timed from the
                        // latest.
                        videoTask = scheduleEventScore(7, videoTask);
                        break;
                    case "video_fail":
                        SharedPreferencesUtil.getInstance().setBoolean("SP_INTERSTITIAL_PENDING_VIDEO_PLAY", false);
                        // 记录一次未完播
                        appendPlayRecord(false);
                        // Shares videoTask with video_success, so either outcome replaces the
                        // other's pending type-7 score; a fail adds no immediate score.
                        videoTask = scheduleEventScore(7, videoTask);
                        break;
                    case "insert_close":
                        // Type 3 counts at once; type 8 follows after 60 seconds only if the app
                        // is then in the foreground.
                        addEventScore(3);
                        insertCloseTask = scheduleEventScore(8, insertCloseTask);
                        break;
                }

            }
        });
    }

    /**
     * 记录类型 5 的行为事件
     */
    public void recordSkip() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // As in recordEvent, the switch is checked on the executor thread; this event maps
                // to action type 5.
                if (!SwitchConfig.isDiffuserEnabled()) {
                    return;
                }
                addEventScore(5);
            }
        });
    }

    /**
     * 记录类型 4 的行为事件
     */
    public void recordVideoEnd() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!SwitchConfig.isDiffuserEnabled()) {
                    return;
                }
                addEventScore( 4);
            }
        });
    }

    /**
     * 应用最新配置，重建每日得分记录并设置插屏间隔
     */
    public void onConfigUpdated() {
        // When disabled, the config, stored scores and ad interval are all left untouched.
        if (!SwitchConfig.isDiffuserEnabled()) {
            Logger.LogD(TAG, "功能开关：ad_insert_diffuser_switch = false，关闭设置广告插屏间隔");
            return;
        }

        // 重新获取配置
        config =  SwitchConfig.getInterstitialConfig();

        // Must run before applyAdsInterval: it leaves exactly six entries ordered oldest to today,
        // the order getWeightedScore relies on when it treats the last entry as today.
        rebuildDailyScores();

        applyAdsInterval();

    }

    /**
     * 记录插屏间隔上报日志
     * 该方法用于上报插屏广告的间隔信息
     */
    public void reportCooldown() {
        // getInterstitialCooldown is read first and fills the base, add, score, rate and
        // active-day caches, so the later entries reuse those values.
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("cooldown_seconds", getInterstitialCooldown());
        params.put("base_time", getBaseCooldown());
        params.put("add_time", getAddCooldown());
        params.put("personal_rate", getPersonalRate());
        params.put("score", getWeightedScore());
        params.put("active_days", getActiveDays());
        params.put("action", "apply");
        AdEventReporter.reportEvent("ad_cooldown", params);
    }

    /**
     * 上报一次行为记录
     *
     * @param actionType 事件类型
     * @param score 本次得分
     */
    public void reportBehavior(int actionType, int score) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("action_type", actionType);
        params.put("ad_add", score);
        // 类型 3、4、8 归为插屏，其余归为激励视频
        params.put("source", actionType != 3 && actionType != 4 && actionType != 8 ? "rewarded" : "interstitial");
        AdEventReporter.reportEvent("ad_behavior_record", params);
    }

    /**
     * 当用户切换到前台时调用
     * 计算并记录当前的前台时间戳。
     */
    public void onForeground() {
        // Until enableSwitchTracking runs, a foreground entry is treated as a cold start and not
        // timed.
        if (!switchTracked) {
            Logger.LogD(TAG, "冷启动进入前台，非前后台切换，不记录冷却时间");
            return;
        }
        // 记录最近一次切换到前台的时间戳（毫秒）
        this.foregroundTimestamp = System.currentTimeMillis();
        String formatted =
                DateUtil.format(
                        foregroundTimestamp,
                        "yyyy-MM-dd HH:mm:ss",
                        TimeZone.getDefault());
        Logger.LogD(TAG, "用户切到前台，记录当前时间：" + formatted);
    }

    /**
     * 判断是否已过后台冷却保护期。
     * 功能关闭时直接返回 true；isForeground 为 true 时返回 false；
     * 否则判断距上次切到前台的时长是否超过阈值。
     * 
     * @return true 表示已过保护期，false 表示未过
     */
    public boolean isCooldownPassed() {

        if (!SwitchConfig.isDiffuserEnabled()) {
            return true;
        }

        // While the app is in the foreground, the protection period is never reported as passed.
        if (!AppContextProvider.isAppInBackground()) {
            return false;
        }

        // 后台切换前台的时间间隔阈值
        long threshold = SwitchConfig.getBackAppTimeMillis();
        // 计算当前时间和记录的时间差
        long delta = System.currentTimeMillis() - foregroundTimestamp;

        // Strictly greater: with a 30000 ms threshold, a delta of exactly 30000 returns false and
        // 30001 returns true.
        boolean result = delta > threshold;
        Logger.LogD(TAG, "距上次切到前台已过 " + delta / 1000.0 + "s, 间隔阈值 " + threshold / 1000.0 + "s, 是否已过后台冷却保护期：" + result);
        return result;

    }

    // ================= 内部方法 =================

    /**
     * 记录每天的行为得分。
     * 
     * 1. 存储每日得分到本地。
     * 2. 更新当天的得分。
     * 3. 清理过期的得分数据。
     * 
     * @param eventId 事件类型
     */
    private synchronized void addEventScore(final int eventId) {

        int score = 0;          // 本次事件获得分数
        boolean counted = false;// 当前事件是否在配置中

        // 上报用户行为得分
        for (CoolDownConfig.Adjustment a : config.adjustments) {
            // The first matching adjustment wins and null entries are skipped; an unmatched type
            // keeps score 0 and counted false, yet today's record is still created and saved.
            if (a != null && a.actionType == eventId) {
                score = a.score;
                reportBehavior(eventId, score);
                counted = true;
                break;
            }
        }

        // 1. 先取今天的分数和原值
        String todayKey = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd", TimeZone.getDefault());
        // Reloaded from preferences on each call; the synchronized modifier keeps executor and
        // main-thread callers from interleaving this load-modify-save.
        List<DailyScore> list = loadDailyScores();
        // When missing, today's record is appended at the end of the list.
        DailyScore today = getOrCreateScore(list, todayKey);

        // 2. 分数累加，并标记当天已经计分
        today.score += score;
        // Here counted is only ever raised, never cleared, so a day with any configured event
        // stays in the weighted average even if its total is zero.
        if (counted) {
            today.counted = true;
        }

        // 3. 清理超过保留天数的旧记录
        removeStaleScores(list);

        // Pruning runs before this save, so each save drops entries older than five days ago.
        saveDailyScores(list);

        Logger.LogD(TAG, "事件类型 = " + eventId + ", 本次得分 = " + score + ", 当天(" + todayKey + ")累计得分 = " + today.score);
    }

    /**
     * 延迟安排事件得分的计算
     * 如果已有待处理的延迟任务，先移除它
     * 60 秒后若 isForeground 为 true，则计入该事件得分
     * 
     * @param eventId 事件ID
     * @param currentTask 当前的延迟任务
     * @return 返回新的延迟任务
     */
    private Runnable scheduleEventScore(final int eventId, Runnable currentTask) {
        // Removing the previous runnable keeps at most one pending delayed score per slot.
        if (currentTask != null) {
            handler.removeCallbacks(currentTask);
        }
        Runnable newTask = new Runnable() {
            @Override
            public void run() { if (!AppContextProvider.isAppInBackground()) { addEventScore(eventId); } }
        };
        // Runs on the main thread after 60000 ms; if the app is in the background then, the event
        // is dropped, not retried.
        handler.postDelayed(newTask, 60000L);
        return newTask;
    }

    /**
     * 设置插屏间隔并上报
     */
    private void applyAdsInterval() {
        AdsManagerHelper.getInstance().setAdsIntInterval(getInterstitialCooldown());
        reportCooldown();
    }

    /**
     * 重新生成最近 6 天的每日得分记录
     */
    private void rebuildDailyScores() {
        // 一次性加载
        List<DailyScore> list = loadDailyScores();
        // 只保留保留天数内的记录，按日期升序排列
        List<DailyScore> newList = new ArrayList<>(6);

        // 确保包含保留天数内的所有日期（如果某天缺失就补一条空记录）
        for (int i = 5; i >= 0; i--) {
            // i runs from 5 down to 0, so newList goes from five days ago to today; entries
            // outside this window are dropped, a duplicate date keeps only its first stored entry,
            // and a missing day gets an empty uncounted record.
            String date = getDateString(i);
            DailyScore ds = findScoreByDate(list, date);
            if (ds == null) {
                ds = createScore(date);
            }
            newList.add(ds);
        }

        // 一次性保存
        saveDailyScores(newList);
    }

    /**
     * 获取用户活跃天数
     * 
     * @return 活跃天数
     */
    private int getActiveDays() {
        // 如果已经有缓存值，直接返回
        if (cachedActiveDays != null) {
            return cachedActiveDays;
        }

        // 获取用户启动天数
        int anchor = SessionState.getInstance().getLaunchDayCount();

        // 调用算法计算活跃天数
        int days = LauncherDayRule.getInstance().calculateActiveDays(anchor);
        // Stored in a static field and returned by every later call.
        cachedActiveDays = days;
        return days;
    }

    /**
     * 计算基础冷却时间。
     * 
     * 该方法根据用户的活跃天数和配置的基础冷却时间，计算出实际的冷却时间。
     * 如果存在缓存值，则直接返回缓存值。
     * 
     * @return 基础冷却时间（秒）
     */
    private int getBaseCooldown() {
        if (cachedBaseCooldown != null) {
            return cachedBaseCooldown;
        }

        List<CoolDownConfig.DayInterval> entries = config.dayIntervals;

        int cd = 0;
        final int activeDays = getActiveDays(); // 获取用户活跃天数

        // 遍历基础冷却时间数组，从后向前检查用户活跃天数
        for (int i = entries.size() - 1; i >= 0; i--) {
            CoolDownConfig.DayInterval entry = entries.get(i);
            // Scans from the last entry back and takes the first whose minDays the user has
            // reached; with minDays 0/3/7, cooldowns 60/45/30 and 5 active days, index 2 fails and
            // index 1 gives 45. If none match, cd stays 0.
            if (entry != null && activeDays >= entry.minDays) {
                cd = entry.cooldown;  // 根据活跃天数选择对应的冷却时间
                break;  // 找到符合条件的冷却时间，退出循环
            }
        }

        Logger.LogD(TAG, "用户活跃天数 = " + activeDays + ", 基础冷却时长 = " + cd + "s");
        cachedBaseCooldown = cd;
        return cd;
    }

    /**
     * 计算在加权后行为得分后，行为调整冷却时间。
     * 
     * 该方法根据用户的加权得分和配置的冷却时间调整值，计算出实际的冷却时间。
     * 如果存在缓存值，则直接返回缓存值。
     * 
     * @return 行为调整冷却时间（秒）
     */
    private int getAddCooldown() {
        if (cachedAddCooldown != null) {
            return cachedAddCooldown;
        }

        List<CoolDownConfig.LevelAdjustment> adjusts = config.levelAdjustments;
        double score = getWeightedScore();  // 获取加权平均得分
        // Requires a non-empty list; the first entry's cooldown is the fallback when the score is
        // below every threshold.
        int result = adjusts.get(0).cooldown;  // 默认返回第一条数据作为冷却时间

        // 遍历配置中的加权得分调整策略
        for (int i = adjusts.size() - 1; i >= 0; i--) {
            CoolDownConfig.LevelAdjustment a = adjusts.get(i);
            // Example: thresholds 0/10/20 with cooldowns 0/15/30 and score 12.5: index 2 fails,
            // index 1 matches, giving 15.
            if (a != null && score >= a.threshold) {
                result = a.cooldown;  // 根据加权得分选择对应的冷却时间
                break;  // 找到匹配的调整时间后退出循环
            }
        }

        Logger.LogD(TAG, "加权平均得分 = " + score + ", 对应的行为冷却调整 = " + result + "s");
        cachedAddCooldown = result;
        return result;
    }

    /**
     * 获取最终的插屏广告冷却时间。
     * 
     * 该方法通过计算缓存的最大值与个性化倍率的乘积，得出最终的冷却时间。
     * 如果存在缓存值，则直接返回缓存值。
     * 
     * @return 最终的冷却时间（秒）
     */
    private int getInterstitialCooldown() {
        // 返回缓存的最终冷却时间
        if (cachedCooldownSeconds != null){
            return cachedCooldownSeconds;
        }

        // 获取个性化倍率
        double personalRate = getPersonalRate();
        // 计算基础冷却时间和行为调整时间之和
        int totalTime = getTotalCooldown();    // 总冷却时间

        // 获取广告配置中的插屏间隔时间
        int adsTime = AdsManagerHelper.getInstance().getInterstitialInterval();

        // 最终的冷却时间为两者中的最大值乘以个性化倍率
        int finalCooldownSeconds = (int) Math.round(Math.max(adsTime, totalTime) * personalRate);  // 四舍五入防止精度丢失
        
        // 将最终冷却时间设置为缓存
        cachedCooldownSeconds = finalCooldownSeconds;

        // 输出广告配置、计算得到和最终冷却时间的日志
        Logger.LogD(TAG, "当前广告配置的插屏间隔秒数：" + adsTime + ", 计算得到的插屏间隔秒数：" + totalTime + ", 个性化倍率：" + personalRate + ", 最后结果是 这两个秒数的最大值 * 个性化倍率 = " + finalCooldownSeconds);
        // Example: ads interval 30, base 45 plus add 15 gives 60; the max, 60, times rate 1.5
        // rounds to 90, or stays 60 with rate 1.0. Math.round returns a long, narrowed here to
        // int.
        return finalCooldownSeconds;
    }




    /**
     * Decay-weighted mean of up to five entries before the last, which is taken to be today: the
     * entry i days back gets weight baseRate^i, and uncounted days are skipped. Example: baseRate
     * 0.5, yesterday 10 and two days back 4, both counted, the rest uncounted: sum 10*0.5 + 4*0.25
     * = 6, weights 0.75, mean 8.
     */
    private double getWeightedScore() {
        if (cachedWeightedScore != null) {
            return cachedWeightedScore;
        }

        List<DailyScore> list = loadDailyScores();
        final double decay = config.baseRate;

        double weightedSum = 0.0;
        double sumWeights = 0.0;

        // 跳过最后一条（当天），从前一天往前按衰减权重累加
        int size = list.size();
        for (int i = 1; i <= 5; i++) {
            int idx = size - 1 - i;
            // With one entry or none, the loop ends at once and the mean is 0.
            if (idx < 0) {
                // 回溯不足最大天数时没有数据
                break;
            }
            DailyScore ds = list.get(idx);
            if (ds == null) {
                continue;
            }
            // 未计分的天数不纳入加权求平均
            if (!ds.counted) {
                Logger.LogD(TAG,ds.date + " 行为得分 = " + ds.score + "(没打分，不计入)");
                continue;
            }
            double weight = Math.pow(decay, i);
            weightedSum += ds.score * weight;
            sumWeights += weight;
            Logger.LogD(TAG, ds.date + " 行为得分 = " + ds.score + ", 当天权重(" + decay + "^" + i + ") = " + weight);
        }

        // No counted day gives 0 instead of dividing by zero.
        double avg = (sumWeights == 0) ? 0.0 : (weightedSum / sumWeights);

        // 统一四舍五入到4位小数，减少浮点误差
        weightedSum = Math.round(weightedSum * 10000) / 10000.0;
        sumWeights = Math.round(sumWeights * 10000) / 10000.0;
        avg = Math.round(avg * 10000) / 10000.0;

        Logger.LogD(TAG, "计算加权平均分的结果：分子 = " + weightedSum + ", 分母 = " + sumWeights + ", 最后加权平均得分 = " + avg);
        cachedWeightedScore = avg;
        return avg;
    }

    /**
     * 总冷却时间
     */
    private int getTotalCooldown() {
        // Not memoised itself, but both parts are, so repeated calls return the same sum.
        int baseCD = getBaseCooldown();
        int addCD = getAddCooldown();
        int totalCD = baseCD + addCD;
        Logger.LogD(TAG,
                "经过分析后并计算得出，基础冷却时间 = " + baseCD + ", 行为调整时长 = " + addCD + ", 二者之和 = " + totalCD + "秒");
        return totalCD;
    }

    /**
     * 个性化完播率倍率
     */
    private double getPersonalRate() {
        if (cachedPersonalRate != null) {
            return cachedPersonalRate;
        }

        List<Boolean> records = loadPlayRecords();
        final double DEFAULT_PERSONAL_RATE = 1.0;

        // 总播放次数不足时使用默认倍率
        if (records.size() < config.threshold) {
            // Below the threshold the default is returned without caching, so later calls
            // recompute; since appendPlayRecord trims the list to threshold entries, a rate is
            // computed only once exactly threshold plays are stored.
            Logger.LogD(TAG, "总播放次数小于" + config.threshold + "次，跳过计算完播率，用户个性化倍率使用默认值：1");
            return DEFAULT_PERSONAL_RATE;
        }

        // 计算实际完播次数
        int completeCount = 0;
        // Counts true entries, that is, completed plays.
        for (Boolean b : records) {
            if (b) {
                completeCount++;
            }
        }
        double completeRate = (double) completeCount / records.size();

        // 判断选档条件
        int minCount = Math.min(config.threshold, 20);
        // Both the count and the ratio must pass. Example: threshold 30, ratio 0.7, 24 completes
        // of 30 gives rate 0.8 and 24 >= 20, so the multiplier applies; with threshold 10,
        // minCount is 10, so all ten plays must complete.
        boolean countEnough = completeCount >= minCount;
        boolean rateEnough = completeRate >= config.ratio;

        // 满足条件时使用 personalRatio，否则使用默认值 1.0
        double personalRate = (countEnough && rateEnough)
            ? config.multiplier
            : DEFAULT_PERSONAL_RATE;  // 默认个性化倍率为 1.0

        Logger.LogD(TAG, "完播次数 = " + completeCount + ", 完播率 = " + completeRate + ", 个性化倍率 = " + personalRate);
        cachedPersonalRate = personalRate;
        return personalRate;
    }

    // ================= 工具方法 =================

    /**
     * 加载每日得分数据。
     * 
     * @return 每日得分数据列表
     */
    private List<DailyScore> loadDailyScores() {

        String json = SharedPreferencesUtil.getInstance().getString("SP_INTERSTITIAL_DAILY_SCORE", "");

        // Missing or empty data yields a fresh empty list.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();

        // 防止因为脏数据报错
        try {
            DailyScore[] arr = GsonInstance.fromJson(json, DailyScore[].class);
            // Copying into an ArrayList matters: callers add and remove, which the fixed-size
            // Arrays.asList view would reject. A parse error yields an empty list, and the next
            // save overwrites the stored data.
            return arr == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(arr));
        } catch (Exception e) {
            Logger.LogE(TAG, "解析每日行为得分记录异常：" + e.getMessage());
            return new ArrayList<>();
        }

    }

    /**
     * 加载每次播放的完成记录。
     * 
     * @return 每次播放的完成记录列表
     */
    private List<Boolean> loadPlayRecords() {

        // Same loading and recovery rules as loadDailyScores, applied to the completion list.
        String json = SharedPreferencesUtil.getInstance().getString("SP_INTERSTITIAL_COMPLETE_PLAY_RECORDS", "");

        if (TextUtils.isEmpty(json)) return new ArrayList<>();

        // 防止因为脏数据报错
        try {
            Boolean[] arr = GsonInstance.fromJson(json, Boolean[].class);
            return arr == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(arr));
        } catch (Exception e) {
            Logger.LogE(TAG, "解析完播记录异常：" + e.getMessage());
            return new ArrayList<>();
        }

    }

    /**
     * 保存每日得分数据。
     * 
     * @param list 每日得分数据列表
     */
    private void saveDailyScores(List<DailyScore> list) {
        // Rewrites the whole list as JSON on each call.
        SharedPreferencesUtil.getInstance().setString("SP_INTERSTITIAL_DAILY_SCORE", GsonInstance.toJson(list));
    }

    /**
     * 记录一次播放的完成记录。
     * 
     * @param completed 是否完成
     */
    private void appendPlayRecord(boolean completed) {
        // Keeps a sliding window of the latest threshold plays, oldest first; with a threshold of
        // 0 or less, every record is removed.
        List<Boolean> records = loadPlayRecords();
        records.add(completed);  // 将当前播放的完成状态添加到记录中
        // 确保保留的记录数量不超过最小播放记录计数
        while (records.size() > config.threshold) {
            records.remove(0);  // 移除最早的记录，保持记录数量在 minPlayCount 以内
        }
        // 将更新后的记录保存到 SharedPreferences
        SharedPreferencesUtil.getInstance().setString("SP_INTERSTITIAL_COMPLETE_PLAY_RECORDS", GsonInstance.toJson(records));
    }

    /**
     * 创建一个新的 DailyScore 对象。
     * 
     * @param date 日期
     * @return 新创建的 DailyScore 对象
     */
    private DailyScore createScore(String date) {
        // Not added to any list here; callers decide whether to insert it.
        DailyScore ds = new DailyScore();
        ds.date = date;
        ds.score = 0;
        ds.counted = false;
        return ds;
    }

    /**
     * 获取已保存的 DailyScore 或者新建一个。
     * 
     * @param list 每日得分数据列表
     * @param date 日期字符串
     * @return 已存在或新建的 DailyScore 对象
     */
    private DailyScore getOrCreateScore(List<DailyScore> list, String date) {
        DailyScore ds = findScoreByDate(list, date);
        if (ds == null) {
            ds = createScore(date);
            list.add(ds);
        }
        return ds;
    }

    /**
     * Linear search that returns the first non-null match, or null when the date is absent.
     */
    private DailyScore findScoreByDate(List<DailyScore> list, String date) {
        for (DailyScore ds : list) {
            if (ds != null && date.equals(ds.date)) {
                return ds;
            }
        }
        return null;
    }

    /**
     * 获取指定天数前的日期字符串
     * 
     * @param daysAgo 过去的天数
     * @return 格式化的日期字符串
     */
    private String getDateString(int daysAgo) {
        // 使用默认时区
        TimeZone tz = TimeZone.getDefault();
        // Calendar day arithmetic in the default zone crosses month and year boundaries, and the
        // yyyy-MM-dd form matches the keys addEventScore writes.
        Calendar cal = Calendar.getInstance(tz);
        cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return DateUtil.format(cal.getTimeInMillis(), "yyyy-MM-dd", tz);
    }

    /**
     * 清理早于 5 天前的记录以及无效记录。
     * 
     * @param list 每日得分记录列表
     */
    private void removeStaleScores(List<DailyScore> list) {
        // Zero-padded yyyy-MM-dd strings sort chronologically, so compareTo acts as a date
        // comparison; five days ago is kept, while older entries and null records go. Iterating
        // backwards keeps removals from shifting unvisited indices.
        String oldest = getDateString(5);
        for (int i = list.size() - 1; i >= 0; i--) {
            DailyScore ds = list.get(i);
            if (ds == null || ds.date == null || ds.date.compareTo(oldest) < 0) {
                list.remove(i);
            }
        }
    }

}
