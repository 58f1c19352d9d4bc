/*
 * Builds the crash and performance monitoring setup for the app on top of the Apm library and
 * passes its events on to the app's own reporters. initBugly must run first: it calls Apm.init
 * with apmConfig as the setup step, which registers a logger, a supplier of extra device and game
 * fields and a listener for reports. Crash events that come back through that listener set a flag,
 * send an "app_exception" event, and are forwarded to EventUploader. Game code can add timestamped
 * extra fields at any time, and these are merged into the supplied extras.
 */
package com.common.third.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.util.AdEventReporter;
import app.util.AppContextProvider;
import app.sdk.util.AppInfoProvider;
import app.util.DateUtil;
import app.util.ExecutorFactory;
import app.util.GameStatisticTracker;
import app.sdk.util.MemoryProvider;
import app.util.NamedRunnable;
import app.util.NetInfoCollector;
import app.sdk.util.OssUploader;
import app.sdk.util.AnrHandler;
import app.util.EventUploader;
import app.util.OnlineConfig;

import com.common.apm.Apm;
import com.common.apm.bean.EventBean;
import com.common.apm.interfaces.EventDataExtInterface;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.interfaces.ILogger;
import com.common.apm.option.OptionConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.route.oss.OSSProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ApmProviderImp implements BuglyProvider {
    private static final String PATH_TAG = "ApmLog";
    private static final String TYPE_BIZ_BUGLY = "bugly";

    /**
     * Holds extras keyed by caller key, each value stored as formatted time, ":" and content.
     * Being concurrent, it can be written while extDataSet iterates it without a
     * ConcurrentModificationException.
     */
    private final ConcurrentHashMap<String, String> gameExceptionExtrasMap = new ConcurrentHashMap<>();

    /**
     * Set before Apm.init runs, so any later call to initBugly logs and returns without
     * initializing again.
     */
    private volatile boolean isApmInit = false;
    /**
     * Becomes true on the first crash event delivered to the report listener and is not reset
     * anywhere in this class.
     */
    private volatile boolean isHappenException = false;

    /**
     * Builds a new map on every call. Extras are put last, so an extra whose key matches a
     * built-in key replaces it; for example, an extra keyed "country" overrides the device
     * country.
     */
    private ArrayMap<String, Object> extDataSet(Context context) {
        String sysLanguage = DevicesUtils.getSysLanguage(context);
        String country = DevicesUtils.getCountry(context);
        String appVersion = AppInfoProvider.getInstance().getInstallVersion(context);
        String installTime = formatTimeToAsia(AppInfoProvider.getInstance().getInstallTime(context));
        String networkType = NetInfoCollector.getInstance().getTransportType();

        ArrayMap<String, Object> hashMap = new ArrayMap<>(8);
        hashMap.put("sys_language", sysLanguage);
        hashMap.put("country", country);
        hashMap.put("install_ver", appVersion);
        hashMap.put("install_time", installTime);
        hashMap.put("network", networkType);
        hashMap.put("game_name", GameStatisticTracker.getInstance().getGameName());
        hashMap.put("mode_name", GameStatisticTracker.getInstance().getModeName());
        // Stored as a String here, while onNewEventCrash puts the raw mode level value.
        hashMap.put("mode_level", String.valueOf(GameStatisticTracker.getInstance().getModeLevel()));

        if (!gameExceptionExtrasMap.isEmpty()) {
            Set<String> mapKeySet = gameExceptionExtrasMap.keySet();
            for (String key : mapKeySet) {
                hashMap.put(key, gameExceptionExtrasMap.get(key));
            }
        }

        return hashMap;
    }

    /**
     * Formats in UTC+8 whatever the device time zone. For example, time 0 gives "1970-01-01
     * 08:00:00".
     */
    private String formatTimeToAsia(long time) {
        return DateUtil.format(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    private static final int ERROR_MSG_LIMIT_SIZE = 500;

    /**
     * Null or empty input gives "". Longer input is cut to its first 500 characters, so a
     * 620-character stack keeps characters 0 to 499.
     */
    private String getLengthLimitStr(String e) {
        if (TextUtils.isEmpty(e)) return "";
        if (e.length() > ERROR_MSG_LIMIT_SIZE) {
            return e.substring(0, ERROR_MSG_LIMIT_SIZE);
        }
        return e;
    }

    /**
     * Sends one "app_exception" event with the memory state, the game state and the trimmed
     * message and stack. For the ANR type it then calls AnrHandler.
     */
    private void onNewEventCrash(int type, String errorMsg, String errorStack) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("exception_type", type);
        params.put("device_low_memory", MemoryProvider.isLowMemory(AppContextProvider.getContext()));
        // Dividing by 1024 twice scales the value down, so 4294967296 becomes 4096. The cast to
        // int then drops any fraction.
        params.put("device_memory_size", (int) (DevicesUtils.getTotalMemory(AppContextProvider.getContext()) / 1024 / 1024));
        params.put("device_avail_memory_size", (int) (DevicesUtils.getAvailMemory(AppContextProvider.getContext()) / 1024 / 1024));
        params.put("game_name", GameStatisticTracker.getInstance().getGameName());
        params.put("mode_name", GameStatisticTracker.getInstance().getModeName());
        params.put("mode_level", GameStatisticTracker.getInstance().getModeLevel());
        params.put("error_msg", getLengthLimitStr(errorMsg));
        params.put("error_stack", getLengthLimitStr(errorStack));
        AdEventReporter.reportEvent("app_exception", params);

        // Runs only after the event has been sent, so the ANR report goes out before AnrHandler
        // acts.
        if (type == APM_ANR_EXCEPTION_TYPE) { // anr
            AnrHandler.handle();
        }
    }

    @Override
    public void initBugly(Context context) {
        // Returns before the init flag is set, so a later call with a real context can still
        // initialize.
        if (context == null) {
            Logger.LogE("COM-BuglyProvider", "buglyPro init error! Context is null");
            return;
        }

        if (isApmInit) {
            Logger.LogE("COM-BuglyProvider", "buglyPro has initialized !");
            return;
        }
        isApmInit = true;

        // Configuration is deferred: Apm calls apmConfig with the context captured here.
        Apm.init(context, config -> apmConfig(context, config));
    }

    @Override
    public boolean isHappenException() {
        return isHappenException;
    }

    @Override
    public boolean isSupportAPM() {
        return true;
    }

    @Override
    public void postCatchedException(Throwable e) {
        // Goes straight to Apm with no local "app_exception" event. A local event only follows if
        // Apm later passes a crash event to the listener.
        Apm.reportJavaException(e);
    }

    @Override
    public void reportActiveEvent(String event, Map<String, Object> map) {
        Apm.reportActiveEvent(event, map);
    }

    /**
     * Queues the work on an executor, so the caller returns before anything is reported.
     */
    @Override
    public void reportException(int type, String name, String message, String stackTrace, boolean quitProgram) {
        // 在异步线程中上报异常
        ExecutorFactory.submit(new NamedRunnable("apm-upload-file") {
            @Override
            protected void execute() {
                Apm.reportU3dException(type, name, message, stackTrace, quitProgram);
                // Sends the local event with the fixed type 3, whatever type was passed in, and
                // uses the message as error_msg.
                ApmProviderImp.this.onNewEventCrash(3, message, stackTrace);
            }
        });
    }

    /**
     * 收集游戏异常附加信息，key - 带时间的content
     */
    @Override
    public void setExceptionExtrasFromGameStatic(String key, String content) {
        // Putting the same key again replaces the earlier entry, so only the latest content for a
        // key is kept.
        long time = System.currentTimeMillis();
        gameExceptionExtrasMap.put(key, formatTimeToAsia(time) + ":" + content);
    }

    /**
     * Returns false for an empty path or file name, or for a file that does not exist. Otherwise
     * it returns the flag as it stands when OssUploader.upload returns.
     */
    public boolean uploadFile(String path, String fileName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) return false;

        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            // A one-element array lets the anonymous listener write a result that this method then
            // reads. It starts true, and only onFailed sets it false.
            boolean[] isUploadSus = {true};
            OssUploader.upload(TYPE_BIZ_BUGLY, PATH_TAG, fileName, path, true, new OSSProvider.OnUploadListener() {
                @Override
                public void onFailed(Exception e) {
                    isUploadSus[0] = false;
                    Logger.LogD("COM-BuglyProvider", fileName + " file upload fail:" + e.getMessage());
                }

                @Override
                public void onSuccess() {
                    isUploadSus[0] = true;
                    Logger.LogD("COM-BuglyProvider", fileName + " file upload sus");
                }
            });
            return isUploadSus[0];
        }
    }

    /**
     * Key in the online config whose value is a JSON object mapping the key names below to
     * integers.
     */
    private static final String SAMPLING_OC_KEY = "APMReport_sampling";
    private static final String JAVA_CRASH_SAMPLING_OC_KEY = "Javacrash";
    private static final String NATIVE_CRASH_SAMPLING_OC_KEY = "Nativecrash";
    private static final String ANR_SAMPLING_OC_KEY = "ANR";
    private static final String ERROR_SAMPLING_OC_KEY = "Error";
    private static final String IS_ENABLE_SIGNAL_CHAINING_KEY = "is_enable_signal_chaining";
    private static final String IS_ENABLE_SIGNAL_WATCHER_KEY = "is_enable_signal_watcher";
    /**
     * The exception type that makes onNewEventCrash call AnrHandler.handle.
     */
    private static final int APM_ANR_EXCEPTION_TYPE = 4;

    /**
     * Wires the logger, the extras supplier and the report listener into the Apm options. It then
     * applies fixed sampling defaults and overrides them with any values found in the online
     * config.
     */
    private void apmConfig(Context context, OptionConfig config) {
        ILogger logger = (s, s1, logType) -> Logger.LogD(s, s1);

        // A supplier rather than a snapshot, so each event gets the current game state and the
        // extras added since init.
        EventDataExtInterface eventDataExtInterface = () -> extDataSet(context);

        EventDataReportInterface eventDataReportInterface = new EventDataReportInterface() {
            @Override
            public void eventDataReport(com.common.apm.bean.EventBean eventBean, boolean isCrashEvent) {
                Logger.LogD("COM-BuglyProvider", "eventName:" + eventBean.getEventName() + " params:" + eventBean.fieldsToString());
                // The flag and the local event come before the upload. onReportFinished is called
                // only for crash events, and only after their upload call.
                if (isCrashEvent) {
                    isHappenException = true;
                    // The crash path has no message from Apm, so error_msg is sent as "".
                    onNewEventCrash(eventBean.getCrashType(), "", eventBean.getCrashStack());
                }
                EventUploader.upload(eventBean.getEventName(), eventBean.fieldsToString());
                if (isCrashEvent) {
                    EventUploader.onReportFinished();
                }
            }

            @Override
            public boolean eventLogReport(String path, String fileName) {
                Logger.LogD("COM-BuglyProvider", "path:" + path + " fileName:" + fileName);
                // Apm gets back whatever uploadFile returns.
                return uploadFile(path, fileName);
            }

            @Override
            public void newEventDataReport(String event, HashMap<String, Object> params) {
                Logger.LogD("COM-BuglyProvider", "eventId:" + event);
                AdEventReporter.reportEvent(event, params);
            }
        };

        //@ used for device statistic
        config.setDeviceId(DevicesUtils.getDeviceId());
        config.setDebugMode(AppContextProvider.isDebugMode());
        config.setBigImageReport(false);

        //@ used for bugly statistic
        config.setEventDataExtInterface(eventDataExtInterface);
        config.setEventDataReportListener(eventDataReportInterface);

        //@ used for bugly log
        config.setLogger(logger);

        //@ upload sampling
        config.setSampling(100, 100, 100, 50);

        //@ update upload sampling from config
        String sampling = OnlineConfig.getOnlineConfigParams(SAMPLING_OC_KEY);
        Logger.LogD("COM-BuglyProvider", "sampling:" + sampling);
        // With an empty config value, the defaults set above stay in place.
        if (!TextUtils.isEmpty(sampling)) {
            try {
                // A TypeToken is needed because a plain Map class would lose the String and
                // Integer type arguments.
                Type samplingType = new TypeToken<Map<String, Integer>>() {
                }.getType();
                Map<String, Integer> samplingMap = new Gson().fromJson(sampling, samplingType);
                // Gson returns null when the JSON is the literal null. Returning here leaves the
                // defaults unchanged, since this is the last step of apmConfig.
                if (samplingMap == null) {
                    return;
                }

                Integer javaCrashSampling = samplingMap.get(JAVA_CRASH_SAMPLING_OC_KEY);
                if (javaCrashSampling != null) {
                    config.setJavaCrashSampling(javaCrashSampling);
                }

                Integer nativeCrashSampling = samplingMap.get(NATIVE_CRASH_SAMPLING_OC_KEY);
                if (nativeCrashSampling != null) {
                    config.setNativeCrashSampling(nativeCrashSampling);
                }

                Integer anrSampling = samplingMap.get(ANR_SAMPLING_OC_KEY);
                if (anrSampling != null) {
                    config.setAnrSampling(anrSampling);
                }

                Integer errorSampling = samplingMap.get(ERROR_SAMPLING_OC_KEY);
                if (errorSampling != null) {
                    config.setErrorSampling(errorSampling);
                }

                Integer signalChaining = samplingMap.get(IS_ENABLE_SIGNAL_CHAINING_KEY);
                if (signalChaining != null) {
                    // Only the value 1 enables this; 0, 2 or any other number disables it.
                    config.setEnableSignalChaining(signalChaining == 1);
                }

                Integer signalWatcher = samplingMap.get(IS_ENABLE_SIGNAL_WATCHER_KEY);
                if (signalWatcher != null) {
                    config.setEnableSignalWatcher(signalWatcher == 1);
                }
            } catch (Exception e) {
                Logger.LogD("COM-BuglyProvider", "parse sampling error: " + e.getMessage());
            }
        }
    }
}
