/*
 * Periodically samples the device's network state into an immutable NetInfoSnapshot that the
 * getters read: data-saver status, active transport, reported signal strength, cellular level and
 * Wi-Fi RSSI and level. start() creates a main-looper Handler and a single-thread executor.
 * periodicTask runs on the main thread, hands collectTask to the executor, records nextSampleTime
 * and reposts itself every intervalMs. A lifecycle callback cancels the pending repost when the
 * app goes to the background. On return it reposts, waiting only the time left until
 * nextSampleTime. Each collection swaps in a whole new snapshot through a volatile field, so every
 * getter reads a value from a single sample.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.common.common.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetInfoCollector {
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * collector.
     */
    private static volatile NetInfoCollector instance;
    /**
     * Null until start(); the lifecycle callbacks check it before posting or removing
     * periodicTask.
     */
    private Handler handler;                   // 主线程 Handler

    /**
     * Created in start(). Its single thread keeps system-service queries off the main thread and
     * stops two samples from running at once.
     */
    private ExecutorService executor;

    /**
     * Static, so its 30000 default holds only until start() overwrites it from online config.
     */
    private static long intervalMs = 30000L; // 间隔 30s
    /**
     * Stays 0 if the app goes to the background before the first tick. The resume delay is then
     * negative and the next run is immediate.
     */
    private volatile long nextSampleTime; // 暂停前下次应执行的绝对时间（SystemClock.elapsedRealtime 基准）

    /**
     * Set once in start() and never cleared in this class, so the body of start() runs only once
     * and sampling is not stopped.
     */
    private boolean started;
    /**
     * Written only inside blocks synchronized on this collector; periodicTask reads it without the
     * lock, and volatile makes the latest write visible.
     */
    private volatile boolean paused;           // 是否因切后台而暂停

    /**
     * Non-null once created, which makes later calls to registerForegroundCallback() return at
     * once.
     */
    private AppLifecycleCallback foregroundListener;

    private final Runnable collectTask = new Runnable() {
        @Override
        public void run() {
            collectOnce();
        }
    };

    /**
     * Runs on the main looper. Collection is dispatched before the started/paused check, so a tick
     * that runs after a pause still samples once but does not reschedule.
     */
    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(collectTask);
            }
            if (!started || paused) return; // 停止或暂停则不再排程
            // 排下一次
            nextSampleTime = SystemClock.elapsedRealtime() + intervalMs;
            handler.postDelayed(this, intervalMs);
        }
    };

    private volatile NetInfoSnapshot snapshot = NetInfoSnapshot.empty();

    private NetInfoCollector() {}

    /**
     * Returns SignalStrength.getLevel(), 0 to 4. It returns -1 below API 28, when the context,
     * TelephonyManager or SignalStrength is null, or when any exception is thrown.
     */
    private int getSignalLevel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // TelephonyManager#getSignalStrength() 在 API 28+ 提供 SignalStrength
            return -1;
        }
        try {
            Context ctx = AppContextProvider.getContext();
            if (ctx == null) return -1;
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return -1;
            SignalStrength signalStrength = tm.getSignalStrength();
            if (signalStrength == null) return -1;
            return signalStrength.getLevel();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Every field is final and set once in the constructor, so a published snapshot never changes.
     */
    public static class NetInfoSnapshot {
        /**
         * Set from getDataSaverStatus(); empty() uses 4, the unknown code.
         */
        public final int restrictBackground;          // 数据节省模式
        public final String transportType;             // WiFi / Cellular / Ethernet / Other / None
        /**
         * empty() stores Integer.MIN_VALUE here, although a real sample turns that value into 0.
         */
        public final int signalStrengthDbm;            // NetworkCapabilities 报告的信号强度，不可用时为 0
        public final int cellularSignalLevel;          // 0-4 (无效 -1)
        /**
         * -100 when the active transport is not Wi-Fi or no WifiInfo was read; Integer.MIN_VALUE
         * in empty().
         */
        public final int wifiRssi;                     // RSSI (dBm)
        /**
         * Formatted as level/max, e.g. "3/4". It is "-1/-1" without Wi-Fi data and "n/a" in
         * empty().
         */
        public final String wifiLevel;                 // 等级/最大等级 (无效 -1)

        NetInfoSnapshot(int restrictBackground, String transportType,
                        int signalStrengthDbm, int cellularSignalLevel, int wifiRssi, String wifiLevel) {
            this.restrictBackground = restrictBackground;
            this.transportType = transportType;
            this.signalStrengthDbm = signalStrengthDbm;
            this.cellularSignalLevel = cellularSignalLevel;
            this.wifiRssi = wifiRssi;
            this.wifiLevel = wifiLevel;
        }

        /**
         * Used as the initial snapshot and whenever collectSnapshot() finds no context,
         * ConnectivityManager, active network or capabilities.
         */
        static NetInfoSnapshot empty() {
            return new NetInfoSnapshot(4, "None", Integer.MIN_VALUE, -1, Integer.MIN_VALUE, "n/a");
        }

        @Override
        public String toString() {
            return "NetInfoSnapshot{" +
                    "restrictBackground=" + restrictBackground +
                    ", transportType='" + transportType + '\'' +
                    ", signalStrengthDbm=" + signalStrengthDbm +
                    ", cellularSignalLevel=" + cellularSignalLevel +
                    ", wifiRssi=" + wifiRssi +
                    ", wifiLevel='" + wifiLevel + '\'' +
                    '}';
        }
    }

    /**
     * 获取当前WiFi连接信息
     *
     * @return WifiInfo对象，获取失败时返回null
     */
    private WifiInfo getWifiInfo(Context context) {
        if (context == null) return null;
        try {
            // Any exception from the system service is swallowed and reported as null.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) return null;
            return wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取网络传输类型名称 (WiFi/Cellular/Ethernet/Other)
     */
    private String getTransportName(NetworkCapabilities nc) {
        // The checks run in this order, so a network with both Wi-Fi and cellular transports is
        // named WiFi.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WiFi";
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "Cellular";
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "Ethernet";
        return "Other";
    }

    /**
     * @return 1: 关闭(DISABLED), 2: 白名单(WHITELISTED), 3: 开启(ENABLED), 4: 未知
     */
    private int getDataSaverStatus(ConnectivityManager cm) {
        // getRestrictBackgroundStatus() exists only from API 24, so older devices report 4; an
        // unrecognised status also maps to 4.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return 4;
        int status = cm.getRestrictBackgroundStatus();
        switch (status) {
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED:
                return 1;
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED:
                return 2;
            case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED:
                return 3;
            default:
                return 4;
        }
    }

    private void registerForegroundCallback() {
        if (foregroundListener != null) return;
        foregroundListener = new AppLifecycleCallback() {
            @Override
            public void onAppEnterForeground() {
                // Synchronizing on the collector, the same monitor start() holds, stops a pause or
                // resume from interleaving with start() setting the handler and flags.
                synchronized (NetInfoCollector.this) {
                    // Ignores events before start() and repeated foreground events, so a duplicate
                    // event does not post a second periodicTask.
                    if (!started || !paused) return;
                    paused = false;
                    if (handler != null) {
                        // Time left until the sample that was due when the app paused. A value of
                        // 0 or less means that time has passed, and the task runs at once.
                        long delay = nextSampleTime - SystemClock.elapsedRealtime();
                        if (delay > 0) {
                            handler.postDelayed(periodicTask, delay);
                            Logger.LogD("NetInfoUtils", "应用回到前台，" + (delay/1000) + "s 后恢复采集");
                        } else {
                            handler.post(periodicTask); // 立即执行
                            Logger.LogD("NetInfoUtils", "应用回到前台，立即恢复定时采集");
                        }
                    }
                }
            }

            @Override
            public void onAppEnterBackground() {
                synchronized (NetInfoCollector.this) {
                    // Ignores events before start() and repeated background events.
                    if (!started || paused) return;
                    paused = true;
                    if (handler != null) {
                        // removeCallbacks only drops the pending post; a run that still happens
                        // sees paused and does not reschedule itself.
                        handler.removeCallbacks(periodicTask); // 暂停定时任务
                    }
                    Logger.LogD("NetInfoUtils", "应用进入后台，暂停定时采集");
                }
            }
        };
        // A registration failure is only logged. Pausing then never happens, but collectOnce()
        // still skips work while AppContextProvider reports the app in the background.
        try {
            AppLifecycleHub.from(AppContextProvider.getContext()).addCallback(foregroundListener);
        } catch (Exception e) {
            Logger.LogD("NetInfoUtils", "注册前后台回调失败: " + e);
        }
    }

    /**
     * Builds one snapshot from the active network. Without capabilities for it, the result is
     * empty(), so a device with no connection reports transport None.
     */
    private NetInfoSnapshot collectSnapshot(Context ctx) {
        if (ctx == null) return NetInfoSnapshot.empty();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return NetInfoSnapshot.empty();
        Network network = cm.getActiveNetwork();
        NetworkCapabilities nc = network == null ? null : cm.getNetworkCapabilities(network);
        if (nc == null) {
            return NetInfoSnapshot.empty();
        }
        int status = getDataSaverStatus(cm);
        String transport = getTransportName(nc);
        int sdkInt = Build.VERSION.SDK_INT;
        // NetworkCapabilities.getSignalStrength() exists from API 29. Below that level, and when
        // it returns the unspecified value Integer.MIN_VALUE, the field is 0.
        int signalDbm = (sdkInt >= Build.VERSION_CODES.Q) ? nc.getSignalStrength() : 0;
        if (signalDbm == Integer.MIN_VALUE) signalDbm = 0;

        // Read whatever the transport is, so a Wi-Fi sample still carries the cellular level.
        int cellLevel = getSignalLevel();
        int rssi = -100;

        int wifiLevel = -1;
        int maxWifiLevel = -1;

        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            WifiInfo wi = getWifiInfo(ctx);
            if (wi != null) {
                rssi = wi.getRssi();
                WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm != null) {
                    // From API 30 the WifiManager instance gives a device-specific scale. Older
                    // versions use the static method with 5 levels, which gives 0 to 4 and a
                    // maximum of 4.
                    if (sdkInt >= Build.VERSION_CODES.R) {
                        wifiLevel = wm.calculateSignalLevel(rssi);
                        maxWifiLevel = wm.getMaxSignalLevel();
                    } else {
                        //noinspection deprecation
                        wifiLevel = WifiManager.calculateSignalLevel(rssi, 5);
                        maxWifiLevel = 4;
                    }
                }
            }
        }

        String wifiLevelStr = wifiLevel + "/" + maxWifiLevel;
        return new NetInfoSnapshot(status, transport, signalDbm, cellLevel, rssi, wifiLevelStr);
    }

    /**
     * The unlocked check avoids taking the class lock after creation; the locked check stops two
     * threads from each creating an instance.
     */
    public static NetInfoCollector getInstance() {
        if (instance == null) {
            synchronized (NetInfoCollector.class) {
                if (instance == null) {
                    instance = new NetInfoCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the executor thread. A skip or an exception leaves the previous snapshot in place,
     * and exceptions are logged instead of escaping.
     */
    private void collectOnce() {
        try {
            Application ctx = AppContextProvider.getContext();
            if (ctx == null) {
                Logger.LogD("NetInfoUtils", "采集跳过: context 为 null");
                return;
            }
            if (AppContextProvider.isAppInBackground()) {
                Logger.LogD("NetInfoUtils", "采集跳过: 应用在后台");
                return;
            }

            NetInfoSnapshot snap = collectSnapshot(ctx);
            if (snap == null) return;
            // Replaces the whole reference; the volatile write publishes the new snapshot to
            // getters on other threads.
            snapshot = snap;

            Logger.LogD("NetInfoUtils", snapshot.toString());
        } catch (Exception e) {
            Logger.LogD("NetInfoUtils", "采集异常: " + e);
        }
    }

    /**
     * 启动定时采集（线程安全，可重复调用无影响）。
     */
    public synchronized void start() {
        // Synchronized with the lifecycle callbacks; a second call returns here, so the interval,
        // handler and executor are set up only once.
        if (started) return;
        String interval = OnlineConfig.getOnlineConfigParams("net_info_interval");
        // The config value is read as seconds, with 30 passed as the fallback to parseInt; e.g.
        // "60" gives 60000 ms.
        intervalMs = PriceFormatter.parseInt(interval, 30)*1000;

        started = true;
        paused = false; // 初始认为在前台
        // Because the Handler is on the main looper, periodicTask and every repost from it run on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();

        // Registered before the first post, so a background event right after start() can cancel
        // the pending tick.
        registerForegroundCallback();
        // 第一次快速执行
        handler.post(periodicTask);
        Logger.LogD("NetInfoUtils", "定时采集已启动，间隔 " + (intervalMs/1000) + "s");
    }

    /**
     * Each getter reads the current snapshot once. Before the first successful sample the getters
     * return empty() values, such as transport None.
     */
    public int getWifiRssi() {
        return snapshot.wifiRssi;
    }

    public int getRestrictBackground() {
        return snapshot.restrictBackground;
    }

    public int getCellularSignalLevel() {
        return snapshot.cellularSignalLevel;
    }

    public int getSignalStrengthDbm() {
        return snapshot.signalStrengthDbm;
    }

    public String getWifiLevel() {
        return snapshot.wifiLevel;
    }

    public String getTransportType() {
        return snapshot.transportType;
    }
}
