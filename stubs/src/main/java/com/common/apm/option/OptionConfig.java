// Stand-in for OptionConfig of the in-house APM library (com.common.apm): the settings the app
// gives the library at init. Sampling rates are percentages of the events of each kind that are
// reported.
package com.common.apm.option;

import com.common.apm.interfaces.EventDataExtInterface;
import com.common.apm.interfaces.EventDataReportInterface;
import com.common.apm.interfaces.ILogger;

public class OptionConfig {
    String deviceId;
    boolean debugMode;
    boolean bigImageReport;
    EventDataExtInterface extInterface;
    EventDataReportInterface reportListener;
    ILogger logger;
    int javaCrashSampling = 100;
    int nativeCrashSampling = 100;
    int anrSampling = 100;
    int errorSampling = 100;
    boolean signalChaining;
    boolean signalWatcher;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setBigImageReport(boolean bigImageReport) {
        this.bigImageReport = bigImageReport;
    }

    public void setEventDataExtInterface(EventDataExtInterface extInterface) {
        this.extInterface = extInterface;
    }

    public void setEventDataReportListener(EventDataReportInterface reportListener) {
        this.reportListener = reportListener;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setSampling(int javaCrash, int nativeCrash, int anr, int error) {
        javaCrashSampling = javaCrash;
        nativeCrashSampling = nativeCrash;
        anrSampling = anr;
        errorSampling = error;
    }

    public void setJavaCrashSampling(int sampling) {
        javaCrashSampling = sampling;
    }

    public void setNativeCrashSampling(int sampling) {
        nativeCrashSampling = sampling;
    }

    public void setAnrSampling(int sampling) {
        anrSampling = sampling;
    }

    public void setErrorSampling(int sampling) {
        errorSampling = sampling;
    }

    public void setEnableSignalChaining(boolean enable) {
        signalChaining = enable;
    }

    public void setEnableSignalWatcher(boolean enable) {
        signalWatcher = enable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public EventDataExtInterface getExtInterface() {
        return extInterface;
    }

    public EventDataReportInterface getReportListener() {
        return reportListener;
    }

    public ILogger getLogger() {
        return logger;
    }

    public int getJavaCrashSampling() {
        return javaCrashSampling;
    }

    public int getErrorSampling() {
        return errorSampling;
    }
}
