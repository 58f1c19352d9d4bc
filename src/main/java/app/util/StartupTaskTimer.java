/*
 * Measures startup time from markStart to logStartupCost and records the run time reported for
 * each task through recordTask. A task whose time reaches the TaskerExecutor.getQueueCapacity()
 * value triggers a debug toast.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动任务计时器，记录启动任务开始时间和启动任务耗时
 */
class StartupTaskTimer {
    private long startMillis;
    private long elapsedMs;
    private Map<String, Long> taskCosts = new HashMap<>();
    private Handler mainHandler;


    public void markStart() {
        startMillis = System.currentTimeMillis();
    }

    public synchronized Map<String, Long> getTaskCosts() {
        // Returns the live map rather than a copy, so later recordTask calls show through it.
        return taskCosts;
    }

    public void logStartupCost(String tag) {
        // Uses wall-clock time, so markStart must run first. elapsedMs keeps the last measurement
        // for getElapsed.
        elapsedMs = System.currentTimeMillis() - startMillis;
        AppLogger.logDebug("==Tasker==", "ProjectName 【" + tag + "】tm start up cost time: %s ms", elapsedMs);
    }

    public long getElapsed() {
        return elapsedMs;
    }

    public synchronized void recordTask(String name, long runTime) {
        AppLogger.logDebug("==TASKER==", "Task-->Startup task %s cost time: %s ms, in thread: %s", name, runTime, Thread.currentThread().getName());
        // Example: with a getQueueCapacity() value of 100, a 100 ms task triggers the toast and a
        // 99 ms task does not.
        if (runTime >= TaskerExecutor.getQueueCapacity()) {
            showLongTaskToast("Task %s run too long, cost time: %s", name, runTime);
        }
        // A repeated task name overwrites its earlier time.
        taskCosts.put(name, runTime);
    }

    /**
     * show long task toast in main thread
     */
    private void showLongTaskToast(String msgFormat, Object... args) {
        if(TaskerExecutor.isDebugLog()) {
            // The toast is shown on the main looper because recordTask may run on worker threads.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    String msg = args == null ? msgFormat : String.format(msgFormat, args);
                    Toast.makeText(TaskerExecutor.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
