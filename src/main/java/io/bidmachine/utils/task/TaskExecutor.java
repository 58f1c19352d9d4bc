package io.bidmachine.utils.task;

import androidx.annotation.NonNull;

/**
 * ScheduledTaskExecutor implements this by running each command on its scheduled pool.
 */
public interface TaskExecutor {

    public void execute(@NonNull Runnable command);

}
