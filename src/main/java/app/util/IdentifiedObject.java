package app.util;

/**
 * A start-up task with an id, whether it runs off the main thread, and whether it is a daemon
 * task that the start does not wait for. TaskDispatcher runs it.
 */
public abstract class IdentifiedObject {
    protected final String id;
    protected final boolean async;
    protected final boolean daemon;

    public IdentifiedObject(String id, boolean async, boolean daemon) {
        this.id = id;
        this.async = async;
        this.daemon = daemon;
    }

    public abstract void run();
}
