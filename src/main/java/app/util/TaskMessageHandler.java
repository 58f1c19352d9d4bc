/*
 * Each time a message arrives on the given looper, runs TaskDispatcher.dispatch for the stored
 * task, whatever the message holds.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class TaskMessageHandler extends Handler {
    public final TaskDispatcher task;

    public TaskMessageHandler(TaskDispatcher task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // Catching Throwable keeps a failing task from escaping handleMessage and ending the
            // looper's thread.
            TaskDispatcher.dispatch(task);
        } catch (Throwable throwable) {
            // 记录任务执行中的异常
            Log.e("TaskMessageHandler", "Task dispatch failed", throwable);
        }
    }
}
