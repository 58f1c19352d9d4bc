package app.util;

/**
 * run performs no work, so scheduling this task has only BaseTask's own effects.
 */
public class EmptyRunnableTask extends BaseTask {

    public EmptyRunnableTask() {
        super(true);
    }

    @Override
    public void run() {

    }
}
