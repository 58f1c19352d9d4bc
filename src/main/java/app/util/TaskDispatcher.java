package app.util;

import android.os.SystemClock;

/**
 * Hands one start-up task to be run, on the thread that dispatches it (TaskMessageHandler runs it
 * on its looper's thread); the time it took is recorded under the task's id.
 */
public final class TaskDispatcher {
    private static final StartupTaskTimer TIMER = new StartupTaskTimer();

    private final IdentifiedObject task;

    public TaskDispatcher(IdentifiedObject task) {
        this.task = task;
    }

    public static void dispatch(TaskDispatcher dispatcher) {
        long started = SystemClock.uptimeMillis();
        dispatcher.task.run();
        TIMER.recordTask(dispatcher.task.id, SystemClock.uptimeMillis() - started);
    }
}
