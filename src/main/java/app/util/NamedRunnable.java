package app.util;

/**
 * A background task with a name: the thread that runs it carries the name while it runs.
 */
public abstract class NamedRunnable implements Runnable {
    private final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(threadName);
        }
    }

    protected abstract void execute();
}
