// Stand-in for Apm of the in-house APM library (com.common.apm, not served by any registry): at
// init it takes the app's settings and catches the app's uncaught Java exceptions as crash events
// (crash type 1, with the crash's stack also written to a log file that it hands to the app for
// upload), before the handler that was there gets them. Caught Java exceptions (with their message
// and stack) and script (U3D) exceptions become error events; the app's active events go back to it
// as they are. Each kind is reported at its sampling percentage. Native crashes and ANRs are not
// watched here.
package com.common.apm;

import android.content.Context;
import android.util.Log;

import com.common.apm.bean.EventBean;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.option.OptionConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

public class Apm {
    public static final int CRASH_TYPE_JAVA = 1;
    private static final Random RANDOM = new Random();
    private static volatile OptionConfig config;
    private static volatile File logDir;

    public static void init(Context context, Consumer<OptionConfig> configurer) {
        OptionConfig options = new OptionConfig();
        configurer.accept(options);
        config = options;
        logDir = context.getCacheDir();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                reportCrash(e);
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        log("init, device " + options.getDeviceId());
    }

    public static void reportJavaException(Throwable e) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("message", e.getMessage());
        extra.put("stack", stackOf(e));
        report("java_error", 0, stackOf(e), extra, sampled(config == null ? 0 : config.getErrorSampling()), false);
    }

    public static void reportU3dException(int type, String name, String message, String stackTrace, boolean quitProgram) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("name", name);
        extra.put("message", message);
        extra.put("quit", quitProgram);
        OptionConfig options = config;
        if (options != null && sampled(options.getErrorSampling())) {
            options.getReportListener().eventDataReport(bean("u3d_error", type, stackTrace, extra), false);
        }
    }

    public static void reportActiveEvent(String event, Map<String, Object> params) {
        OptionConfig options = config;
        if (options != null && options.getReportListener() != null) {
            options.getReportListener().newEventDataReport(event, params == null ? new HashMap<>() : new HashMap<>(params));
        }
    }

    private static void reportCrash(Throwable e) {
        OptionConfig options = config;
        String stack = stackOf(e);
        if (options == null || !sampled(options.getJavaCrashSampling())) {
            return;
        }
        report("java_crash", CRASH_TYPE_JAVA, stack, null, true, true);
        File file = new File(logDir, "crash_" + System.currentTimeMillis() + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(stack);
        } catch (IOException ioe) {
            log("crash log not written: " + ioe.getMessage());
            return;
        }
        options.getReportListener().eventLogReport(file.getPath(), file.getName());
    }

    private static void report(String name, int crashType, String stack, Map<String, Object> extra, boolean sampled, boolean crash) {
        OptionConfig options = config;
        if (options == null || !sampled) {
            return;
        }
        EventDataReportInterface listener = options.getReportListener();
        if (listener != null) {
            listener.eventDataReport(bean(name, crashType, stack, extra), crash);
        }
    }

    private static EventBean bean(String name, int crashType, String stack, Map<String, Object> extra) {
        Map<String, Object> fields = new HashMap<>();
        OptionConfig options = config;
        if (options.getExtInterface() != null) {
            fields.putAll(options.getExtInterface().getExtData());
        }
        if (extra != null) {
            fields.putAll(extra);
        }
        return new EventBean(name, crashType, stack, fields);
    }

    private static boolean sampled(int percent) {
        return RANDOM.nextInt(100) < percent;
    }

    private static String stackOf(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    private static void log(String message) {
        OptionConfig options = config;
        if (options != null && options.getLogger() != null) {
            options.getLogger().log("Apm", message, Log.DEBUG);
        }
    }
}
