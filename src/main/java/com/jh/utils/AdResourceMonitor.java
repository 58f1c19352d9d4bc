/*
 * Measures how much CPU and Java heap the app process uses between a start call and a stop call
 * around one ad placement, and separately sizes the app's storage directories and attributes part
 * of that size to ad platforms. startMonitor and stopMonitor queue their work on singleExecutor,
 * which creates or clears activeSession and owns the sampler HandlerThread that the session's
 * repeating sample task uses. A session takes an initial snapshot, samples every five seconds on
 * the handler thread while running, and on stop takes a final snapshot and builds a
 * PerformanceReport that reportMemoryData sends as the "consump_rept" event. takeStorageSnapshot
 * walks the internal data directory and each external app directory, matches path strings against
 * per-platform keywords, and sends the totals as the "cache_data" event. Each public entry point
 * first checks an online config flag ("ads_sdk_perf_rept" or "cache_data_rept") and does nothing
 * unless it equals "1".
 */
package com.jh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.AdEventReporter;
import app.util.ExecutorFactory;
import app.util.OnlineConfig;

import com.jh.sdk.DAUAdzManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告资源监控与性能消耗上报类。
 *
 * <h3>使用方式：</h3>
 * <pre>
 *   // 1. 获取存储快照
 *   AdResourceMonitor.getInstance().takeStorageSnapshot(context);
 *
 *   // 2. 开始监控
 *   AdResourceMonitor.getInstance().startMonitor(context, platId, adzCode, adNetworkName);
 *
 *   // 3. 结束监控并上报
 *   AdResourceMonitor.getInstance().stopMonitor();
 * </pre>
 *
 * <p>所有对外 API 的任务都在 {@code singleExecutor} 中串行执行，
 * 定时采样在独立的 HandlerThread 上进行。</p>
 */
public class AdResourceMonitor {


    /**
     * The first periodic sample fires one full interval after start, so a session stopped within 5
     * seconds reports sampleCount 0 and only its initial and end snapshots.
     */
    private static final long SAMPLE_INTERVAL_MS = 5_000L;          // 采样间隔：5秒
    /**
     * CPU time is divided by this core count so that a process using every core reads 100%; for
     * example 2000 ms of CPU over 1000 ms of wall time on 4 cores gives 2000 / 1000 / 4 * 100 =
     * 50%.
     */
    private static final int CPU_CORE_COUNT =
            Runtime.getRuntime().availableProcessors();
    /**
     * Declared volatile so the double-checked lock in getInstance never hands out a reference
     * before its constructor has finished.
     */
    private static volatile AdResourceMonitor instance;

    // ----------------------------------------------------------
    // 内部数据结构
    // ----------------------------------------------------------

    /**
     * 广告平台 key 及其缓存路径关键字
     */
    private static final class AdsPlatform{
        public static final String APPLOVIN = "applovin";
        public static final String ADMOB = "admob";
        public static final String MINTEGRAL = "mintegral";
        public static final String MOLOCO = "moloco";
        public static final String META = "meta";
        public static final String UNITY = "unity";
        public static final String PANGLE = "pangle";
        public static final String LIFTOFF = "liftoff";
        public static final String INMOBI = "inmobi";
        public static final String DT = "dt";
        public static final String BIGO = "bigo";
        public static final String BIDMACHINE = "bidmachine";
        public static final String YANDEX = "yandex";
        public static final String IRONSOURCE = "ironsource";
        public static final String AMAZON = "amazon";
        public static final String VALLANIA = "vallania";
        public static final String PUBMATIC = "pubmatic";
        public static final String LINE = "line";
        public static final String TRADPLUS = "tradplus";

        /**
         * Seeds every StorageSnapshot, so each platform appears in the reported breakdown even
         * when nothing matched it and its size stays 0.0.
         */
        public static final Set<String> ALL_PLATFORMS = new HashSet<>(Arrays.asList(
                APPLOVIN, ADMOB, MINTEGRAL, MOLOCO, META, UNITY,
                PANGLE, LIFTOFF, INMOBI, DT, BIGO, BIDMACHINE,
                YANDEX, IRONSOURCE, AMAZON, VALLANIA, PUBMATIC,
                LINE, TRADPLUS
        ));

        /**
         * Keywords are matched as substrings of a lowercased path, so each keyword has to be
         * lowercase to match at all; one platform may list several keywords, and any one of them
         * is enough for a match.
         */
        public static final Map<String, HashSet<String>> KEYWORDS_MAP = new HashMap<>();

        static {
            // The "/al" keyword includes the slash, so it matches only a path segment that starts
            // with "al", not "al" anywhere inside a name.
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.APPLOVIN, new HashSet<>(Arrays.asList("applovin", "/al")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.ADMOB, new HashSet<>(Arrays.asList("admob")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.MINTEGRAL, new HashSet<>(Arrays.asList("mintegral","mb")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.MOLOCO, new HashSet<>(Arrays.asList("moloco")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.META, new HashSet<>(Arrays.asList("meta")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.UNITY, new HashSet<>(Arrays.asList("unity")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.PANGLE, new HashSet<>(Arrays.asList("pangle","ttopenadsdk","tt_")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.LIFTOFF, new HashSet<>(Arrays.asList("liftoff","vungle")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.INMOBI, new HashSet<>(Arrays.asList("inmobi")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.DT, new HashSet<>(Arrays.asList("fyb","inneractive")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.BIGO, new HashSet<>(Arrays.asList("bigo")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.BIDMACHINE, new HashSet<>(Arrays.asList("bidmachine")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.YANDEX, new HashSet<>(Arrays.asList("yandex","mobileads-")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.IRONSOURCE, new HashSet<>(Arrays.asList("ironsource","supersonic")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.AMAZON, new HashSet<>(Arrays.asList("amazon","mdtb_web")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.VALLANIA, new HashSet<>(Arrays.asList("vallania")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.PUBMATIC, new HashSet<>(Arrays.asList("pubmatic","pob_")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.LINE, new HashSet<>(Arrays.asList("five_corp")));
            KEYWORDS_MAP.put(AdResourceMonitor.AdsPlatform.TRADPLUS, new HashSet<>(Arrays.asList("tradplus","flute-cache","adxcache","inner_internal_resouce","inner_custom_resouce")));
        }
    }

    /**
     * totalMb sums the sizes of every first-level subdirectory and loose file under each scanned
     * root; totalAdsSize sums only the second-level entries that tryPutAdsDataSize matched, so the
     * two totals are measured at different depths.
     */
    public static class StorageSnapshot {
        public double totalMb = 0.0;

        public HashMap<String, Double> adsMap = new HashMap<>();
        public double totalAdsSize = 0;

        /**
         * 初始化，把所有平台的广告占用空间都初始为0
         */
        public StorageSnapshot() {
            // Every key exists from construction, so tryPutAdsDataSize always adds to an existing
            // value rather than inserting a new one.
            for (String platform : AdsPlatform.ALL_PLATFORMS) {
                adsMap.put(platform, 0.0);
            }
        }

        @Override
        public String toString() {
            return "StorageSnapshot{" +
                    "totalMb=" + totalMb +
                    ", adsMap=" + adsMap +
                    ", totalAdsSize=" + totalAdsSize +
                    '}';
        }
    }

    /**
     * count is only filled in on the initial snapshot, from DAUAdzManager's request count at
     * start; the periodic, end and max snapshots leave it at 0.
     */
    public static class PerfSnapshot {
        public double cpuUsagePercent;   // CPU 使用率 (%)
        public long   javaHeapUsedKb;    // Java 堆已用 (KB)
        public long   javaHeapMaxKb;     // Java 堆最大 (KB)
        public int count;
    }

    /**
     * max is assembled separately in stop(): its CPU and heap values are tracked independently and
     * may come from different samples, and its heap maximum is copied from the initial snapshot.
     */
    public static class PerformanceReport {
        public int                platId;
        public String             adzCode;
        public long               durationMs;      // 本次监控总时长 (ms)
        public int                sampleCount;     // 共采样次数
        public PerfSnapshot       initial;         // 第一次（进入监控时）
        public PerfSnapshot       max;             // 过程中最大值（CPU / 堆单独追踪）
        public PerfSnapshot       end;             // 结束时最后一次
        public String             adNetworkname;   // 广告网络名称

        @Override
        public String toString() {
            return "PerformanceReport{" +
                    "platId=" + platId +
                    ", adzCode='" + adzCode + '\'' +
                    ", durationMs=" + durationMs +
                    ", sampleCount=" + sampleCount +
                    ", initial=" + initial +
                    ", max=" + max +
                    ", end=" + end +
                    ", adNetworkname='" + adNetworkname + '\'' +
                    '}';
        }
    }

    // ----------------------------------------------------------
    // 内部采样会话
    // ----------------------------------------------------------

    /**
     * 持有一次 start-stop 之间的所有状态。
     * 对外不可见，外部只拿到 PerformanceReport。
     */
    private class MonitorSession {

        // ---- 配置 ----
        private final int    platId;
        /**
         * Used as the second half of the "platId#adzCode" tag in log lines and carried unchanged
         * into the report.
         */
        private final String adzCode;
        /**
         * A null network name becomes "" in the constructor, so the reported ad_class_name is
         * never null.
         */
        private String adNetworkName = "";

        // ---- 生命周期 ----
        /** 用 AtomicBoolean 保证 start/stop 的原子读写，避免加锁 */
        private final AtomicBoolean running = new AtomicBoolean(false);
        /**
         * Taken from elapsedRealtime, which keeps counting during deep sleep and is unaffected by
         * wall-clock changes, so durationMs stays non-negative.
         */
        private long startTimeMs;

        // ---- 第一次快照 ----
        private PerfSnapshot initialSnapshot;

        // ---- 过程最大值追踪（CPU 和堆分别追踪各自全程最大）----
        private double maxCpuUsagePercent;  // CPU 使用率全程最大
        /**
         * Starts at 0 and is only raised, so the reported maxima are at least the initial
         * snapshot's values, which updateMax folds in during start().
         */
        private long   maxJavaHeapUsedKb;   // 堆已用全程最大

        // ---- 采样辅助状态 ----
        private long lastSampleCpuTimeMs;   // 上次采样时 CPU 累计时间 (ms)
        /**
         * Together with lastSampleCpuTimeMs this is the baseline for the next interval
         * measurement; calcCpuUsageSinceLastSample moves both forward on every call.
         */
        private long lastSampleWallTimeMs;  // 上次采样时 elapsedRealtime (ms)
        /**
         * Counts only periodic samples; the initial and final snapshots are not included.
         */
        private int  sampleCount;           // 已采样次数

        // ---- 定时采样 ----
        private Runnable sampleRunnable;

        MonitorSession(int platId, String adzCode, String adNetworkName) {
            this.platId               = platId;
            this.adzCode              = adzCode;
            this.adNetworkName        = adNetworkName != null ? adNetworkName : "";
        }

        // ---- start ----

        void start() {
            // running is set before the sample task exists, so the task's first check sees true
            // once it runs.
            running.set(true);
            startTimeMs          = SystemClock.elapsedRealtime();
            // The CPU and wall baselines are set before the first snapshot, so the first periodic
            // sample (or stop, if none ran) measures from the moment the session started.
            lastSampleCpuTimeMs  = getProcessCpuTimeMs();
            lastSampleWallTimeMs = startTimeMs;

            // 第一次快照
            initialSnapshot  = takePerfSnapshot(calcCpuUsageSinceProcessStart());

            // The initial CPU figure is the process's average since launch, not a short interval,
            // so it is measured on a different basis from the periodic and end values.
            initialSnapshot.count = DAUAdzManager.getInstance().getRequestAdsCount();
            // Folding the initial snapshot into the maxima means max is never lower than initial.
            updateMax(initialSnapshot);

            // 启动定时采样
            sampleRunnable = new Runnable() {
                @Override
                public void run() {
                    // A stop that lands between the post and the run makes this tick exit without
                    // sampling or reposting.
                    if (!running.get()) return;
                    try {
                        doPeriodicSample();
                    } catch (Exception e) {
                        log("periodic sample error: " + e.getMessage());
                    }
                    // sampleHandler is read once into a local because releaseSampleThread on the
                    // executor thread can set the field to null while this runs on the handler
                    // thread.
                    Handler handler = sampleHandler;
                    // The task reschedules itself only while running is true, so clearing running
                    // and removing callbacks in stop() ends the chain.
                    if (running.get() && handler != null) {
                        handler.postDelayed(this, SAMPLE_INTERVAL_MS);
                    }
                }
            };
            // The handler exists here because startMonitor calls ensureSampleThread before
            // start(); without it no periodic samples would be taken.
            if (sampleHandler != null) {
                sampleHandler.postDelayed(sampleRunnable, SAMPLE_INTERVAL_MS);
            }
        }

        // ---- 定时采样 ----

        private synchronized void doPeriodicSample() {
            // Synchronized with stop() because both read and advance the shared lastSample
            // baselines and maxima; without the lock a sample and the final snapshot could measure
            // overlapping intervals.
            PerfSnapshot sample = takePerfSnapshot(calcCpuUsageSinceLastSample());
            updateMax(sample);
            sampleCount++;
            log(String.format(Locale.US,
                    "[%s#%s] sample #%d: cpu=%.1f%%, javaHeap=%s",
                    platId, adzCode, sampleCount,
                    sample.cpuUsagePercent,
                    formatKb(sample.javaHeapUsedKb)));
        }

        // ---- stop ----

        synchronized PerformanceReport stop() {
            // Clearing running before removeCallbacks stops a tick that is already executing from
            // reposting itself after the removal.
            running.set(false);
            long endTimeMs = SystemClock.elapsedRealtime();
            // 先停定时采样，再取最终快照
            if (sampleHandler != null && sampleRunnable != null) {
                // Removes any tick not yet run; a tick that is already executing is held off by
                // this method's lock and, once it finishes, does not repost because running is
                // false.
                sampleHandler.removeCallbacks(sampleRunnable);
            }

            // The end CPU figure covers only the time since the last periodic sample, or since
            // start when none ran, so it reflects recent load rather than the whole session.
            PerfSnapshot end = takePerfSnapshot(calcCpuUsageSinceLastSample());
            updateMax(end);

            PerformanceReport report = new PerformanceReport();
            report.platId        = platId;
            report.adzCode       = adzCode;
            // Both ends come from elapsedRealtime; for example a start at 100000 and a stop at
            // 112500 give 12500 ms.
            report.durationMs    = endTimeMs - startTimeMs;
            report.sampleCount   = sampleCount;
            report.initial       = initialSnapshot;
            report.end           = end;
            report.adNetworkname = adNetworkName;
            // A separate snapshot holds the maxima because CPU and heap peaks are tracked
            // independently and need not come from the same sample.
            PerfSnapshot maxSnap = new PerfSnapshot();
            maxSnap.cpuUsagePercent = maxCpuUsagePercent;
            maxSnap.javaHeapUsedKb  = maxJavaHeapUsedKb;
            // The heap limit is taken from the initial snapshot; initialSnapshot is set in
            // start(), and the null check only supplies 0 if it was never set.
            maxSnap.javaHeapMaxKb   = initialSnapshot != null
                    ? initialSnapshot.javaHeapMaxKb : 0;
            report.max = maxSnap;

            return report;
        }

        // ---- 工具 ----

        private PerfSnapshot takePerfSnapshot(double cpuUsagePercent) {
            PerfSnapshot s = new PerfSnapshot();
            s.cpuUsagePercent = cpuUsagePercent;
            Runtime rt = Runtime.getRuntime();
            // Used heap is allocated minus free; for example totalMemory 64 MB and freeMemory 16
            // MB give 48 MB, stored as 49152 KB.
            s.javaHeapUsedKb = (rt.totalMemory() - rt.freeMemory()) / 1024;
            // maxMemory is the heap ceiling the runtime will grow to, not the current allocation.
            s.javaHeapMaxKb  = rt.maxMemory() / 1024;
            return s;
        }

        private void updateMax(PerfSnapshot sample) {
            // A null sample leaves the maxima unchanged.
            if (sample == null) return;
            if (sample.cpuUsagePercent > maxCpuUsagePercent) {
                maxCpuUsagePercent = sample.cpuUsagePercent;
            }
            if (sample.javaHeapUsedKb > maxJavaHeapUsedKb) {
                maxJavaHeapUsedKb = sample.javaHeapUsedKb;
            }
        }

        /**
         * CPU 使用率：读 /proc/{pid}/stat 的 utime+stime（进程实际占用 CPU 时间）
         *
         * 结果按 CPU 核数归一化，范围限制在 0~100%。
         * 首次采样用进程累计均值法。
         */
        private double calcCpuUsageSinceProcessStart() {
            // Average CPU share since process launch: CPU time used so far divided by wall time
            // since launch and by the core count; for example 3000 ms of CPU over 10000 ms on 2
            // cores gives 3000 / 10000 / 2 * 100 = 15%.
            long currentCpu  = getProcessCpuTimeMs();
            long processStart = getProcessStartTimeMs();
            // Uses currentTimeMillis because getProcessStartTimeMs returns an epoch timestamp; if
            // that lookup fails it returns 0, the divisor becomes the whole epoch time, and the
            // result comes out near 0%.
            long wallDiff    = System.currentTimeMillis() - processStart;
            if (wallDiff <= 0) return 0.0;
            double usage = (double) currentCpu / wallDiff / CPU_CORE_COUNT * 100.0;
            // Clamped to 0–100 so clock or parsing anomalies never produce a negative or over-full
            // reading.
            return Math.max(0.0, Math.min(usage, 100.0));
        }

        /** 采样间隔法：两次采样之间，进程实际占用的 CPU 比例（按核数归一化，0~100%） */
        private double calcCpuUsageSinceLastSample() {
            // Measures only the CPU used since the previous call, so it gives the load over the
            // last interval rather than a running average.
            long currentCpu  = getProcessCpuTimeMs();
            long currentWall = SystemClock.elapsedRealtime();
            long cpuDiff     = currentCpu  - lastSampleCpuTimeMs;
            long wallDiff    = currentWall - lastSampleWallTimeMs;
            // The baselines move forward before the zero check, so even a call that returns 0
            // starts the next interval from now.
            lastSampleCpuTimeMs  = currentCpu;
            lastSampleWallTimeMs = currentWall;
            // Two calls within the same millisecond give wallDiff 0 and report 0% instead of
            // dividing by zero.
            if (wallDiff <= 0) return 0.0;
            // For example 1500 ms of CPU over a 5000 ms interval on 4 cores gives 1500 / 5000 / 4
            // * 100 = 7.5%.
            double usage = (double) cpuDiff / wallDiff / CPU_CORE_COUNT * 100.0;
            // A negative cpuDiff, which happens when getProcessCpuTimeMs fails and returns 0 after
            // a real reading, is clamped to 0%.
            return Math.max(0.0, Math.min(usage, 100.0)); // 最多100%
        }

        /**
         * 从 /proc/{pid}/stat 的 starttime 字段计算进程实际启动时间戳（ms）。
         * starttime 为进程在系统启动后的时钟刻度（jiffies，USER_HZ=100），
         * 需结合系统启动时间（System.currentTimeMillis() - SystemClock.elapsedRealtime()）换算。
         */
        private long getProcessStartTimeMs() {
            BufferedReader br = null;
            try {
                int  pid       = Process.myPid();
                File statFile  = new File("/proc/" + pid + "/stat");
                // Every failure path returns 0, which calcCpuUsageSinceProcessStart turns into a
                // near-zero CPU figure.
                if (!statFile.exists() || !statFile.canRead()) return 0;
                br = new BufferedReader(new FileReader(statFile));
                String line = br.readLine();
                if (line == null) return 0;
                // comm 字段以括号包裹，先跨越它
                int close = line.lastIndexOf(')');
                if (close < 0 || close + 2 >= line.length()) return 0;
                // Skipping ") " makes f[0] the state field, the third field of the stat line, so
                // stat field N sits at index N - 3.
                String[] f = line.substring(close + 2).trim().split("\\s+");
                // f[0]=state, ..., f[19]=starttime（stat(5) 第22列）
                if (f.length < 20) return 0;
                // starttime is stat field 22, which gives index 19 under that offset; the length
                // check above keeps this index in range.
                long starttimeJiffies = Long.parseLong(f[19]);
                // The conversion assumes 100 ticks per second; for example 12345 ticks become
                // 123450 ms after boot.
                long starttimeMs      = starttimeJiffies * 10L; // 1 jiffy = 10 ms（USER_HZ=100）
                // 用 currentTimeMillis - elapsedRealtime 得到系统启动时间戳
                return System.currentTimeMillis() - SystemClock.elapsedRealtime() + starttimeMs;
            } catch (IOException | NumberFormatException | SecurityException e) {
                // Reading or parsing problems are logged and turned into 0 instead of being thrown
                // into the sampling path.
                log("getProcessStartTimeMs error: " + e.getMessage());
                return 0;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignored) {}
                }
            }
        }
    }

    // ----------------------------------------------------------
    // AdResourceMonitor 自身成员
    // ----------------------------------------------------------
    private volatile boolean adsSdkPerfRept = false;

    /**
     * 当前活跃 Session。
     * 读写均只发生在 singleExecutor 线程中（start/stop 都在执行器内串行执行）。
     */
    private volatile MonitorSession activeSession;

    /** 后台采样线程，仅在有 Session 存活时持有；volatile 保证引用可见性 */
    private volatile HandlerThread handlerThread;
    private volatile Handler       sampleHandler;

    /**
     * 单线程调度器，所有对外 API 的任务都在其中串行执行。
     * 保证 start()、stop() 之间不会并发执行，
     * 天然消除竞态，无需手动 synchronized。
     */
    private final ScheduledExecutorService singleExecutor;

    private AdResourceMonitor() {
        singleExecutor = ExecutorFactory.createScheduledExecutor("ad-AdResourceMonitor");
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from both creating an instance.
     */
    public static AdResourceMonitor getInstance() {
        if (instance == null) {
            synchronized (AdResourceMonitor.class) {
                if (instance == null) {
                    instance = new AdResourceMonitor();
                }
            }
        }
        return instance;
    }

    public boolean isAdsSdkPerfRept() {
        // The flag is read from online config on every call, so a changed value takes effect on
        // the next startMonitor.
        return TextUtils.equals(OnlineConfig.getOnlineConfigParams("ads_sdk_perf_rept"), "1");
    }

    // ----------------------------------------------------------
    // 对外公开 API
    // ----------------------------------------------------------

    /**
     * 开始监控某个广告加载过程。
     *
     * <p>必须在调用 {@link #stopMonitor()} 之前配对使用。
     * 重复调用时忽略（已有存活 Session 则直接返回）。</p>
     *
     * @param context  任意 Context，不能为空
     * @param platId   广告平台 ID
     * @param adzCode  广告位编码
     * @param adNetworkName 广告类
     */
    public void startMonitor(final Context context, final int platId, final String adzCode, final String adNetworkName) {

        // The gate and argument checks run on the caller's thread, so rejected calls never reach
        // the executor.
        if (!isAdsSdkPerfRept()){
            log(" adsSdkPerfRept "+isAdsSdkPerfRept());
            return;
        }

        if (context == null || TextUtils.isEmpty(adzCode)){
            log("startMonitor: params must not be null.");
            return;
        }

        // The duplicate check and session creation run inside the executor task, so they see
        // activeSession as left by earlier queued start and stop tasks.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // 已有存活 Session 则忽略本次调用
                if (activeSession != null) {
                    // A second start while a session is live is dropped, even for a different
                    // placement; only the first placement's data is reported.
                    log("startMonitor: session already running -> "
                            + activeSession.platId + "#" + activeSession.adzCode);
                    return;
                }

                // The sampler thread has to exist before start() runs, because start() posts its
                // first tick to sampleHandler.
                ensureSampleThread();
                activeSession = new MonitorSession(platId, adzCode, adNetworkName);
                activeSession.start();
                log("startMonitor: " + platId + "#" + adzCode);
            }
        });
    }

    /**
     * 停止监控，上报性能消耗事件，并释放采样线程。
     *
     * <p>stop() 与 start() 在 {@code singleExecutor} 同一线程串行执行，
     * 天然保证两者之间不会并发，直接通过 volatile {@code activeSession} 判断即可。
     * 本方法是幂等的，重复调用无副作用。</p>
     */
    public void stopMonitor() {
        // stopMonitor does not check the config flag, so a session started while the flag was on
        // can still be stopped and reported after the flag changes.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Taken into a local so the rest of the task works with one session even though
                // activeSession is cleared right after.
                MonitorSession session = activeSession;
                if (session == null) {
                    log("stopMonitor: no active session");
                    return;
                }

                // Cleared before the session is stopped, so a startMonitor queued behind this task
                // finds no live session and can begin a new one.
                activeSession = null;

                PerformanceReport report;
                report = session.stop();

                // The thread is quit only after stop() has removed the pending tick; stopping it
                // before stop() would leave sampleHandler null there and skip the removal.
                releaseSampleThread();

                // The report always has initial, end and max filled in by stop(), which
                // reportMemoryData reads without null checks.
                reportMemoryData(report);
            }
        });
    }

    /**
     * 获取当前存储快照并上报。
     *
     * @param context 任意 Context，用于 getFilesDir / getExternalCacheDir 等接口
     */
    public void takeStorageSnapshot(final Context context) {
        // Storage scanning is gated separately from performance monitoring by its own
        // "cache_data_rept" flag.
        if (context == null || !TextUtils.equals(OnlineConfig.getOnlineConfigParams("cache_data_rept"), "1")){
            return;
        }
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doTakeStorageSnapshot(context);
            }
        });
    }

    private void doTakeStorageSnapshot(Context context) {
        // Starts with every platform at 0.0, so the breakdown always lists all platforms.
        StorageSnapshot storageSnapshot = new StorageSnapshot();

        try {
            // ---- /data/data/<pkg>/ ----（files、cache、shared_prefs、databases 等均在此）
            File filesDir = context.getFilesDir();
            // The parent of getFilesDir is the app's private data directory, so scanning it covers
            // files, cache, databases and other subdirectories at once.
            if (filesDir != null) {
                File dataDataDir = filesDir.getParentFile();
                if (dataDataDir != null && dataDataDir.exists() && dataDataDir.canRead()) {
                    scanSubDirs(dataDataDir, storageSnapshot, "[internal]");
                }
            }

            // ---- /sdcard/Android/data/<pkg>/cache/ ----
            File extCache = context.getExternalCacheDir();   // /sdcard/Android/data/<pkg>/cache
            // getExternalCacheDir can be null when external storage is unavailable; external
            // scanning is then skipped.
            if (extCache != null && extCache.exists()) {
                File extAndroidDataDir = extCache.getParentFile();  // /sdcard/Android/data/<pkg>/
                if (extAndroidDataDir != null && extAndroidDataDir.exists() && extAndroidDataDir.canRead()) {
                    scanSubDirs(extAndroidDataDir, storageSnapshot, "[external]");
                }
            }

            // ---- 多 SD 卡额外目录 ----
            File[] allExtDirs = context.getExternalCacheDirs();
            if (allExtDirs != null) {
                // Index 0 of getExternalCacheDirs is the same primary external cache directory
                // scanned above, so starting at 1 avoids counting it twice.
                for (int i = 1; i < allExtDirs.length; i++) {  // index 0 已覆盖，从 1 开始
                    File d = allExtDirs[i];
                    if (d != null && d.exists()) {
                        File parentDir = d.getParentFile();
                        if (parentDir != null && parentDir.exists() && parentDir.canRead()) {
                            // Each secondary volume gets its own label, such as "[external-1]", so
                            // matched paths stay distinct in the logs.
                            scanSubDirs(parentDir, storageSnapshot, "[external-" + i + "]");
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception ends the remaining scans, but whatever was counted before it is still
            // rounded and reported.
            log("takeStorageSnapshot error: " + e.getMessage());
        }

        // Rounds to two decimals; for example 12.3456 becomes 1234.56, rounds to 1235, and ends as
        // 12.35.
        storageSnapshot.totalMb = Math.round(storageSnapshot.totalMb * 100.0) / 100.0;

        reportCacheData(storageSnapshot);

    }

    /**
     * 遍历 parentDir 下的每个子目录，计算其大小并累加到快照中。
     *
     * @param parentDir       要扫描的父目录（路径显示时用其绝对路径作为前缀）
     */
    private static void scanSubDirs(@NonNull File parentDir, @NonNull StorageSnapshot storageSnapshot, @NonNull String replacement) {

        // This prefix is swapped for the label in every child path, so keyword matching sees paths
        // such as "[internal]/cache/..." rather than the package directory.
        String absoluteAddress = parentDir.getAbsolutePath();

        if (TextUtils.isEmpty(absoluteAddress)){
            return;
        }

        // 1. 直接遍历parentDir下的所有文件/目录
        File[] entries;

        try {
            entries = parentDir.listFiles();
        } catch (SecurityException e) {
            log("scanSubDirs: no permission -> " + parentDir.getAbsolutePath());
            return;
        }

        // An unreadable or empty root adds nothing and returns early.
        if (entries == null || entries.length == 0) return;

        long rootLooseFileBytes = 0L;

        for (File entry : entries) {
            if (entry == null) {
                continue;
            }
            try {
                // Each first-level directory is sized recursively and counted in full in totalMb,
                // whether or not any of it matches a platform.
                if (entry.isDirectory()) {

                    // 计算整个子目录的大小
                    double childSizeMb = getDirSizeMb(entry);
                    // 构造key，将父目录绝对路径替换为 replacement 前缀，便于区分来源
                    String childKeyName = entry.getAbsolutePath().replace(absoluteAddress, replacement);
                    log(" scanSubDirs childKeyName "+childKeyName+ " childSizeMb "+childSizeMb);
                    // totalMb accumulates across all roots scanned for the same snapshot.
                    storageSnapshot.totalMb += childSizeMb;

                    // 2. 遍历parentDir下的子目录的子目录，提取广告相关文件并统计
                    try {
                        // Ad attribution looks one level deeper: each subdirectory below a
                        // first-level directory is matched as a whole, and so is each file
                        // directly inside a first-level directory named "files".
                        File[] subvEntries = entry.listFiles();
                        if (subvEntries != null) {
                            for (File subChild : subvEntries) {
                                if (subChild == null) {
                                    continue;
                                }
                                if (subChild.isDirectory()) {
                                    // The match runs on the whole relabelled path, so a keyword in
                                    // the first-level directory name also counts; for example
                                    // every subdirectory of a first-level directory named "unity"
                                    // matches unity.
                                    String subChildName = subChild.getAbsolutePath()
                                            .replace(absoluteAddress, replacement);
                                    double subChildSizeMb = getDirSizeMb(subChild);
                                    log(" scanSubDirs subChildName isDirectory "+subChildName+ " size "+subChildSizeMb);
                                    // The size is added to totalAdsSize only when some platform
                                    // keyword matched.
                                    if (tryPutAdsDataSize(subChildName,storageSnapshot.adsMap,subChildSizeMb)){
                                        storageSnapshot.totalAdsSize += subChildSizeMb;
                                    }

                                }else if (subChild.isFile()){
                                    // 只统计所在目录名为 files 的文件
                                    String tempParentDirName = entry.getName();
                                    // Loose files are matched only inside a directory named
                                    // "files"; loose files in cache, databases and other
                                    // directories never count as ad data.
                                    if ("files".equals(tempParentDirName)){

                                        String subChildName = subChild.getAbsolutePath()
                                                .replace(absoluteAddress, replacement);
                                        // Bytes become MB rounded to five decimals; for example
                                        // 524288 bytes give 0.5 and 1 byte gives 0.0, which
                                        // tryPutAdsDataSize then ignores.
                                        double subChildSizeMb = Math.round(subChild.length() * 100_000.0 / (1024 * 1024)) / 100_000.0;
                                        log(" scanSubDirs subChildName isFile "+subChildName+ " size "+subChildSizeMb);
                                        if (tryPutAdsDataSize(subChildName,storageSnapshot.adsMap,subChildSizeMb)){
                                            storageSnapshot.totalAdsSize += subChildSizeMb;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        log("scanSubDirs: cannot access sub of " + entry.getAbsolutePath());
                    }

                } else if (entry.isFile()) {
                    // parentDir 下一级的散落文件，累加
                    rootLooseFileBytes += entry.length();
                }
            } catch (SecurityException e) {
                // A SecurityException on one entry skips only that entry; the loop moves on to the
                // rest.
                log("scanSubDirs: cannot access " + entry.getAbsolutePath());
            }
        }

        // 如果有散落文件，也统计进去
        if (rootLooseFileBytes > 0) {
            double sizeMb = Math.round(rootLooseFileBytes * 100_000.0 / (1024 * 1024)) / 100_000.0;
            storageSnapshot.totalMb += sizeMb;
        }
    }

    /**
     * 尝试将文件名匹配对应广告平台，把文件大小添加到对应key下，并返回是否匹配到
     * @param fileName 文件名字
     * @param adAsMap 用来存储各个广告平台文件大小的map
     *@param fileSizeMb 文件大小（mb）
     * @return 是否匹配到广告平台并更新了数值
     */
    private static boolean tryPutAdsDataSize(String fileName, @NonNull HashMap<String, Double> adAsMap,double fileSizeMb){
        // Empty paths and zero-size entries are never attributed, so tiny files that round to 0.0
        // MB leave the map unchanged.
        if (TextUtils.isEmpty(fileName) || fileSizeMb <= 0){
            return false;
        }
        // Lowercasing with Locale.US keeps the comparison independent of the device language.
        String lowFileName = fileName.toLowerCase(Locale.US);

        log("tryPutAdsDataSize lowerKey = "+lowFileName);

        // 遍历所有平台对应的关键字
        for (Map.Entry<String, HashSet<String>> entry : AdsPlatform.KEYWORDS_MAP.entrySet()) {
            String platform = entry.getKey();
            HashSet<String> keywords = entry.getValue();

            for (String keyword : keywords) {
                log(" keyword "+keyword+ " lowerKey "+lowFileName);
                // The first matching keyword returns, so each entry is counted for exactly one
                // platform and added to totalAdsSize at most once.
                if (lowFileName.contains(keyword)){

                    // 取出已有的值，如果没有就从0开始
                    Double existing = adAsMap.get(platform);
                    // Treats a missing key as 0, although every platform key is seeded by the
                    // StorageSnapshot constructor.
                    double newVal = (existing == null ? 0d : existing) + fileSizeMb;
                    adAsMap.put(platform, newVal);

                    log("match platform = "+platform+", keyword = "+keyword+", oldVal = "+existing+", addSize = "+fileSizeMb+", newVal = "+newVal);
                    return true;
                }
            }
        }
        return false;
    }

    // ----------------------------------------------------------
    // 内部工具
    // ----------------------------------------------------------

    private void ensureSampleThread() {
        // A thread is created only when there is none or the previous one has died, so repeated
        // starts reuse a live sampler.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("AdResourceMonitor-Sampler");
            handlerThread.start();
            // The Handler is bound to this thread's looper, so posted sample ticks run on the
            // sampler thread rather than on the executor.
            sampleHandler = new Handler(handlerThread.getLooper());
        }
    }

    private void releaseSampleThread() {
        if (handlerThread != null) {
            // quitSafely lets messages already due run and drops delayed ones still in the future,
            // such as the next sample tick.
            handlerThread.quitSafely();
            // Both fields are cleared so a running tick sees a null handler and does not repost,
            // and the next ensureSampleThread builds a new thread.
            handlerThread = null;
            sampleHandler = null;
        }
    }

    /**
     * 上报单条性能消耗事件。
     */
    private void reportMemoryData(@NonNull PerformanceReport report) {
        HashMap<String, Object> data = new HashMap<>();
        // CPU values are percentages from 0 to 100; the initial one is a since-launch average, the
        // others are interval readings.
        data.put("cpu_init_value", report.initial.cpuUsagePercent);
        data.put("cpu_max_value", report.max.cpuUsagePercent);
        data.put("cpu_end_value", report.end.cpuUsagePercent);
        // Heap values are sent in MB; for example 49152 KB becomes 48.0.
        data.put("memory_init_value", kbToMb(report.initial.javaHeapUsedKb));
        data.put("memory_max_value", kbToMb(report.max.javaHeapUsedKb));
        data.put("memory_end_value", kbToMb(report.end.javaHeapUsedKb));
        data.put("platid", report.platId);
        data.put("adzcode", report.adzCode);
        // Integer division truncates to whole seconds; for example 12999 ms is reported as 12.
        data.put("itst_close_time", report.durationMs / 1000);
        data.put("ad_class_name",report.adNetworkname);
        // The request count comes from the initial snapshot, the only one that records it.
        data.put("count",report.initial.count);

        AdEventReporter.reportEvent("consump_rept", data, 1, 4);
    }

    private void reportCacheData(@NonNull StorageSnapshot snapshot){
        HashMap<String, Object> data = new HashMap<>();
        // Both sizes are in MB; the total is rounded to two decimals while the ad total keeps
        // five-decimal precision.
        data.put("ad_cache_size",snapshot.totalAdsSize);
        data.put("total_cache_size",snapshot.totalMb);
        // The per-platform map is sent as a JSON array string of objects with "ad_platform" and
        // "ad_cache_size" keys.
        data.put("ad_platform_breakdown",mapToJsonArray(true,snapshot.adsMap).toString());

        AdEventReporter.reportEvent("cache_data",data,1,4);
    }

    /**
     * isAds chooses the key names: "ad_platform"/"ad_cache_size" when true, "file"/"size"
     * otherwise.
     */
    private JSONArray mapToJsonArray(boolean isAds, Map<String, Double> map) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            JSONObject obj = new JSONObject();
            try {
                String keyName = isAds ? "ad_platform" : "file";
                String sizeName = isAds ? "ad_cache_size" : "size";
                obj.put(keyName, entry.getKey());
                obj.put(sizeName, entry.getValue());
            } catch (Exception e) {
                // 忽略异常
            }
            array.put(obj);
        }
        return array;
    }

    /**
     * 计算目录大小（bytes）
     */
    private static long getDirSizeBytes(File dir) {
        // Recursion adds every regular file at any depth; directories that cannot be listed or
        // read contribute 0 instead of failing the whole total.
        long size = 0;
        try {
            File[] children = dir.listFiles();
            if (children == null) return 0;
            for (File child : children) {
                if (child == null) continue;
                try {
                    if (child.isDirectory()) {
                        size += getDirSizeBytes(child);
                    } else if (child.isFile()) {
                        size += child.length();
                    }
                } catch (SecurityException ignored) {}
            }
        } catch (SecurityException ignored) {}
        return size;
    }

    /**
     * 计算目录大小并直接返回 MB 值（保留 5 位小数）。
     */
    private static double getDirSizeMb(File dir) {
        long bytes = getDirSizeBytes(dir);
        // Bytes become MB rounded to five decimals; for example 3145728 bytes give 3.0 and 1572864
        // give 1.5.
        return Math.round(bytes * 100_000.0 / (1024 * 1024)) / 100_000.0;
    }

    /** 从 /proc/{pid}/stat 读 utime+stime（单位 ms）
     *  fields[11]=utime（jiffies），fields[12]=stime（jiffies）
     *  1 jiffy = 10ms（USER_HZ=100）*/
    private static long getProcessCpuTimeMs() {
        BufferedReader br = null;
        try {
            int pid = Process.myPid();
            File statFile = new File("/proc/" + pid + "/stat");
            if (!statFile.exists() || !statFile.canRead()) return 0;
            br = new BufferedReader(new FileReader(statFile));
            String statLine = br.readLine();
            if (statLine == null) return 0;
            // 跳过 comm 字段（右括号之后）
            int afterParen = statLine.lastIndexOf(')');
            if (afterParen < 0 || afterParen + 2 >= statLine.length()) return 0;
            // After skipping ") " v[0] is the state field, so utime (stat field 14) is v[11] and
            // stime (field 15) is v[12].
            String[] v = statLine.substring(afterParen + 2).trim().split("\\s+");
            // v[0]=state, v[11]=utime, v[12]=stime
            if (v.length < 13) return 0;
            // utime is CPU time spent in user mode; adding stime gives all CPU time the process
            // has used.
            long utime = Long.parseLong(v[11]); // jiffies
            long stime = Long.parseLong(v[12]); // jiffies
            // For example 120 user and 30 system ticks give (120 + 30) * 10 = 1500 ms, assuming
            // 100 ticks per second.
            return (utime + stime) * 10L;       // jiffies → ms
        } catch (IOException | NumberFormatException | SecurityException e) {
            log("getProcessCpuTimeMs error: " + e.getMessage());
            // Failures return 0, which makes the next interval's CPU difference negative and
            // calcCpuUsageSinceLastSample clamp it to 0%.
            return 0;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {}
            }
        }
    }

    private static double kbToMb(double kb) {
        return kb / 1024.0;
    }

    /** 格式化 KB → 可读字符串 */
    private static String formatKb(long kb) {
        // Values under 1024 KB stay in KB; larger ones become MB with one decimal, for example
        // 1536 KB gives "1.5 MB".
        if (kb < 1024) return kb + " KB";
        return String.format(Locale.US, "%.1f MB", kb / 1024.0);
    }

    private static void log(String msg) {
    }
}
