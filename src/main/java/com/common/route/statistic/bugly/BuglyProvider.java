/*
 * Declares the calls into the crash reporter: initBugly starts it with a Context, and the other
 * methods report caught throwables, named exceptions or events, or attach key-value extras.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

/**
 * Route to the crash and performance (APM) reporter.
 */
public interface BuglyProvider {
    void initBugly(Context context);

    boolean isHappenException();

    boolean isSupportAPM();

    void postCatchedException(Throwable e);

    void reportActiveEvent(String event, Map<String, Object> map);

    void reportException(int type, String name, String message, String stackTrace, boolean quitProgram);

    void setExceptionExtrasFromGameStatic(String key, String content);
}
