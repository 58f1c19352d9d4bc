package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TaskMessageHandler extends Handler {
    public final TaskDispatcher task;

    public TaskMessageHandler(TaskDispatcher task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            TaskDispatcher.dispatch(task);
        } catch (Throwable throwable) {
            // 忽略任务执行中的异常
        }
    }
}
