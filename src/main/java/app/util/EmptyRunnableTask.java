package app.util;

/**
 * run performs no work, so scheduling this task has only RandomIdBase's own effects.
 */
public class EmptyRunnableTask extends RandomIdBase {

    public EmptyRunnableTask() {
        super(true);
    }

    @Override
    public void run() {

    }
}
